/*
 * Opens a project holding class P, builds a ContentAwareParser for its class target on the event
 * dispatch thread, and compares source spans and member lookups with positions in the fixed
 * source. The second test cross-checks the parser against the reflective View of the loaded class,
 * requiring every constructor and declared method signature it reports to be found. Each test
 * disposes of the frame on the EDT.
 */
package bluej.parser;

import static bluej.GuiTestUtil.*;
import static org.junit.Assert.*;

import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.views.ConstructorView;
import bluej.views.MethodView;
import bluej.views.View;

import org.junit.Test;

public class ContentAwareParserTest
{
    private static final String SOURCE = "import java.util.List;\nimport java.util.*;\n\n"
            + "public class P<T>\n{\n"
            + "    private int count = 1;\n"
            + "    @Deprecated static String name;\n\n"
            + "    public P(int a, String... rest) { }\n"
            + "    P(P other) { }\n"
            + "    int sum(int[] values, List<String> names) { return 0; }\n"
            + "    <E extends Number> void put(Map<String, E> map, E e, T t) { }\n"
            + "}\n";

    @Test(timeout = 60000)
    public void spansAndInsertLocations() throws Exception
    {
        PkgMgrFrame pmf = open(project("P.java", SOURCE));
        ClassTarget target = pmf.getPackage().getClassTargets().get(0);
        ContentAwareParser cap = onEdt(() -> new ContentAwareParser(target));
        SourceSpan field = cap.getFieldSpan("name");
        // The span includes the annotation; columns count from 0, so the line starts at column 4
        // and ends at 4 + 31 = 35, just past the semicolon.
        assertEquals(7, field.getStartLine());
        assertEquals(4, field.getStartColumn());
        assertEquals(35, field.getEndColumn());
        assertTrue(cap.isFieldDefined("count"));
        // other is a constructor parameter, not a field.
        assertFalse(cap.isFieldDefined("other"));
        assertEquals(5, cap.getInstanceFieldInsertLocation().getLine());
        assertEquals(1, cap.getInstanceFieldInsertLocation().getColumn());
        // Methods are inserted at column 0 of the closing brace's line, fields just after the
        // opening brace.
        assertEquals(13, cap.getInstanceMethodInsertLocation().getLine());
        assertEquals(0, cap.getInstanceMethodInsertLocation().getColumn());
        // Parameter types are qualified and generic arguments erased; the span ends at 59, just
        // past the closing brace.
        SourceSpan method = cap.getMethodSpan("sum(int[], java.util.List)");
        assertEquals(11, method.getStartLine());
        assertEquals(59, method.getEndColumn());
        // Map is found through the wildcard import java.util.*.
        assertEquals("java.util.Map", cap.findImportedClass("Map").getClassType().classloaderName());
        assertNull(cap.findImportedClass("Nothing"));
        edt(pmf::dispose);
    }

    @Test(timeout = 60000)
    public void parserFindsEveryMemberByTheViewsSignature() throws Exception
    {
        PkgMgrFrame pmf = open(project("P.java", SOURCE));
        ClassTarget target = pmf.getPackage().getClassTargets().get(0);
        ContentAwareParser cap = onEdt(() -> new ContentAwareParser(target));
        View view = View.getView(target.getTargetClassObject());
        // The varargs parameter appears in the signature as an array.
        assertNotNull(view.getConstructor("P(int, java.lang.String[])"));
        for (ConstructorView cv : view.getConstructors()) {
            assertTrue(cv.getSignature(), cap.isMethodDefined(cv.getSignature()));
        }
        for (MethodView mv : view.getDeclaredMethods()) {
            assertTrue(mv.getCallSignature(), cap.isMethodDefined(mv.getCallSignature()));
        }
        // The counts keep the loops above from passing with nothing in them.
        assertEquals(2, view.getConstructors().length);
        assertEquals(2, view.getDeclaredMethods().length);
        edt(pmf::dispose);
    }
}
