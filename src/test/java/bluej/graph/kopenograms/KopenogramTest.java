/*
 * Parses a fixed Java source with the system compiler, runs KopenogramTreeVisitor over each
 * compilation unit, and reads back the method elements that KopenogramStock holds for class K. The
 * scan is repeated before every test. Each test walks the element tree by index with sub and
 * check, asserting the exact element class and title at each position. The last test paints method
 * m onto an image, then checks which pixels it covers and that sibling boxes nest inside their
 * container without overlapping.
 */
package bluej.graph.kopenograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bluej.compiler.KopenogramTreeVisitor;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Test;

/**
 * The model that KopenogramTreeVisitor builds, and its painting.
 */
public class KopenogramTest {
    
    /**
     * Class K has a static block and one method m whose eight top-level statements, in order, are
     * the if chain, the switch, the try, the labelled for, the do-while, the synchronized block,
     * the if with a throw, and the return. Class L adds an instance initializer, a member class
     * and a recursive method that creates an anonymous class.
     */
    private static final String SOURCE = "class K {\n"
        + "  static { s(); }\n"
        + "  int m(int a) {\n"
        + "    if (a > 0) x(); else if (a < 0) y(); else z();\n"
        + "    switch (a) { case 1: x(); break; case 2: y(); default: z(); }\n"
        + "    try { x(); } catch (RuntimeException e) { y(); } finally { z(); }\n"
        + "    outer: for (int i = 0; i < a; i++) {\n"
        + "      while (a > i) { if (a == 2) break outer; continue; } }\n"
        + "    do { a--; } while (a > 0);\n"
        + "    synchronized (this) { { int b = a; } }\n"
        + "    if (a == 9) throw new IllegalStateException();\n"
        + "    return a;\n"
        + "  }\n"
        + "}\n"
        + "class L {\n"
        + "  { if (k == 0) k = 1; }\n"
        + "  int k;\n"
        + "  class In { int n; }\n"
        + "  void w(int n) {\n"
        + "    if (n > 0) { Runnable r = new Runnable() { public void run() { } }; w(n - 1); }\n"
        + "    else k = 0;\n"
        + "  }\n"
        + "}\n";
    
    /**
     * Entries stored under "K": index 0 is the static block and index 1 is m.
     */
    private List<MethodElement> methods;
    private MethodElement m;
    
    @Before
    public void parse() throws Exception {
        // Keeps the source in memory: getCharContent hands back SOURCE whatever ignoreErrors is.
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///K.java"), 
                JavaFileObject.Kind.SOURCE) {
            public CharSequence getCharContent(boolean ignoreErrors) {
                return SOURCE;
            }
        };
        // Only parse() runs, with no attribution, so the undeclared calls such as s(), x() and y()
        // raise no errors.
        JavacTask task = (JavacTask) ToolProvider.getSystemJavaCompiler()
            .getTask(null, null, null, null, null, List.of(file));
        for (CompilationUnitTree unit : task.parse()) {
            new KopenogramTreeVisitor().scan(unit, null);
        }
        methods = KopenogramStock.getMethodSet("K");
        m = methods.get(1);
    }
    
    /**
     * Compares classes with equals, so a subclass of the expected kind fails; returning the
     * element lets checks nest.
     */
    private static AKopenogramElement check(Class<?> kind, String title, 
            AKopenogramElement element) {
        assertEquals(kind, element.getClass());
        assertEquals(title, element.getTitle());
        return element;
    }
    
    private static AKopenogramElement sub(AKopenogramElement element, int index) {
        return element.getSubelements().get(index);
    }
    
    @Test
    public void methodsAndStaticBlock() {
        assertFalse(KopenogramStock.isEmpty("p.K"));
        assertEquals(2, methods.size());
        // The static block is listed as a method element titled "static", holding the call as its
        // first child.
        check(ActionElement.class, "s();", sub(check(MethodElement.class, "static", 
                methods.get(0)), 0));
        assertEquals("int m(int a)", m.getTitle());
        assertEquals(8, m.getSubelements().size());
    }
    
    @Test
    public void ifChainIsOneElementWithThreeClauses() {
        // The else-if chain becomes a single IfElement with one branch per clause, not nested ifs.
        AKopenogramElement ifs = check(IfElement.class, "IF", sub(m, 0));
        assertEquals(3, ifs.getSubelements().size());
        check(ActionElement.class, "x();", sub(check(IfBranchElement.class, "if(a > 0)", 
                sub(ifs, 0)), 0));
        check(IfBranchElement.class, "else if(a < 0)", sub(ifs, 1));
        check(IfBranchElement.class, "else", sub(ifs, 2));
        // The seventh statement's first branch holds the throw, titled with the thrown expression
        // only.
        check(ThrowElement.class, "new IllegalStateException()", 
                sub(sub(sub(m, 6), 0), 0));
        check(ReturnElement.class, "return a", sub(m, 7));
    }
    
    @Test
    public void switchCasesAndTheirBars() {
        AKopenogramElement sw = check(SwitchElement.class, "switch(a)", sub(m, 1));
        AKopenogramElement case1 = check(SwitchBranchElement.class, "case : 1", sub(sw, 0));
        AKopenogramElement case2 = check(SwitchBranchElement.class, "case : 2", sub(sw, 1));
        check(SwitchBranchElement.class, "default", sub(sw, 2));
        // Checked before measuring, because prepareDimensions removes the break from the list.
        check(BreakElement.class, "", sub(case1, 1));
        // Measuring drops the break; the case without one keeps room for its bar.
        case1.prepareDimensions();
        case2.prepareDimensions();
        assertEquals(1, case1.getSubelements().size());
        assertEquals(case1.getBodyHeight() + 20, case2.getBodyHeight());
    }
    
    @Test
    @SuppressWarnings("unchecked")
    public void tryCatchFinallyInOrder() throws Exception {
        // The branches are read from a private field by reflection, since getSubelements on a try
        // is empty.
        Field field = TryElement.class.getDeclaredField("branches");
        field.setAccessible(true);
        AKopenogramElement tryKop = check(TryElement.class, "try", sub(m, 2));
        List<AKopenogramElement> branches = (List<AKopenogramElement>) field.get(tryKop);
        assertEquals(3, branches.size());
        assertTrue(tryKop.getSubelements().isEmpty());
        // The try body has an empty title, a catch is titled by its parameter, and the finally
        // clause by its keyword.
        check(ActionElement.class, "x();", sub(check(TryBranchElement.class, "", 
                branches.get(0)), 0));
        check(TryBranchElement.class, "RuntimeException e", branches.get(1));
        check(ActionElement.class, "z();", sub(check(TryBranchElement.class, "finally", 
                branches.get(2)), 0));
    }
    
    @Test
    public void initializerMemberClassAndAnonymousMethod() {
        // L yields three entries, the initializer first with an empty title and w second; In gets
        // an empty set.
        List<MethodElement> l = KopenogramStock.getMethodSet("L");
        assertEquals(3, l.size());
        check(IfElement.class, "IF", sub(check(MethodElement.class, "", l.get(0)), 0));
        assertTrue(KopenogramStock.getMethodSet("In").isEmpty());
        AKopenogramElement ifs = sub(check(MethodElement.class, "void w(int n)", l.get(1)), 0);
        assertEquals(2, ifs.getSubelements().size());
        // Index 0 of the first branch is the declaration holding the anonymous class, so the
        // recursive call w(n - 1) sits at index 1 and is drawn with the method head colour.
        AKopenogramElement call = check(ActionElement.class, "w(n - 1);", sub(sub(ifs, 0), 1));
        assertEquals(KopenColors.METHOD_DARK, call.getHeadColor());
    }
    
    @Test
    public void loopsBlocksAndJumps() {
        // The for is m's fourth child, yet its parent is reported as the label element, whose
        // parent is m.
        AKopenogramElement loop = check(ForElement.class, "for(int i = 0; i < a; i++)", sub(m, 3));
        check(LabelElement.class, "outer", loop.getParent());
        assertSame(m, loop.getParent().getParent());
        AKopenogramElement inner = check(WhileElement.class, "while(a > i)", sub(loop, 0));
        // Path: the while's first child is the if, then its first branch, then the labelled break.
        check(BreakElement.class, "outer", sub(sub(sub(inner, 0), 0), 0));
        check(ContinueElement.class, "", sub(inner, 1));
        check(DoWhileElement.class, "while(a > 0)", sub(m, 4));
        // The inner braces inside synchronized become a BlockElement with an empty title.
        AKopenogramElement block = check(BlockElement.class, "", 
                sub(check(SynchronizedElement.class, "synchronized(this)", sub(m, 5)), 0));
        check(ActionElement.class, "int b = a;", sub(block, 0));
    }
    
    @Test
    public void paintsItsOwnRectangleWithoutOverlaps() {
        int width = m.getWidth();
        int height = m.getHeight();
        // The image is 10 pixels larger each way, so pixels just past the element's width and
        // height can be checked as well; ARGB pixels start fully transparent.
        BufferedImage image = new BufferedImage(width + 10, height + 10, 
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D painter = image.createGraphics();
        m.paint(painter);
        painter.dispose();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                boolean inside = x < width && y < height;
                // The shift keeps the alpha byte, e.g. 0xFF336699 >>> 24 is 255; only pixels
                // inside the painted rectangle may be fully opaque.
                assertEquals(inside, image.getRGB(x, y) >>> 24 == 255);
            }
        }
        checkNesting(m);
    }
    
    /**
     * Every nested element lies inside its container, clear of the one before.
     * A try paints its branches, which are no sub-elements.
     */
    private static void checkNesting(AKopenogramElement container) {
        Rectangle previous = null;
        for (AKopenogramElement element : container.getSubelements()) {
            Rectangle box = box(element);
            assertTrue(box(container).contains(box));
            // Only adjacent siblings are compared.
            assertFalse(previous != null && previous.intersects(box));
            previous = box;
            // The try's own box is still checked; only descending into it is skipped.
            if (!(element instanceof TryElement)) {
                checkNesting(element);
            }
        }
    }
    
    /**
     * The space an element takes; an if has its label and switch bar above its y.
     */
    private static Rectangle box(AKopenogramElement e) {
        int above = e instanceof IfElement ? e.getHeadHeight() + e.getLabelHeight() : 0;
        return new Rectangle(e.getX(), e.getY() - above, e.getWidth(), e.getHeight());
    }
}
