/*
 * Drives expression evaluation against one project holding a Counter class, opened once and shared
 * by all tests in the class. Results come back through GuiTestUtil.evaluate either as debugger
 * values or as "error" or "exception" text. Bench names let later expressions use earlier values,
 * and calls on bench objects are checked through the statements they record. The last test needs
 * no window and only checks how InvokerRecord renders statements.
 */
package bluej.debugmgr;

import static bluej.GuiTestUtil.*;
import static org.junit.Assert.*;

import bluej.debugger.DebuggerObject;
import bluej.debugger.jdi.JdiPrimitive;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.testmgr.record.InvokerRecord;
import bluej.views.MethodView;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class InvokerTest
{
    private static PkgMgrFrame pmf;

    @BeforeClass
    public static void openProject() throws Exception
    {
        pmf = open(project("Counter.java", "public class Counter {\n    private int count;\n"
                + "    public void add(int n) { count += n; }\n    public int get() { return count; }\n}\n"));
    }

    @AfterClass
    public static void close() throws Exception
    {
        edt(pmf::dispose);
    }

    private static Object evaluate(String expression, String type, String benchName) throws Exception
    {
        return bluej.GuiTestUtil.evaluate(pmf, expression, type, benchName);
    }

    @Test(timeout = 60000)
    public void evaluatesValuesAndReportsFailures() throws Exception
    {
        // The int result arrives as a JdiPrimitive whose text is the plain value, here 2 + 3 = 5.
        Object five = evaluate("2 + 3", "int", null);
        assertTrue(five instanceof JdiPrimitive);
        assertEquals("5", five.toString());
        DebuggerObject sb = (DebuggerObject) evaluate("new StringBuilder(\"ab\")", "java.lang.StringBuilder", null);
        assertEquals("java.lang.StringBuilder", sb.getClassName());
        // A compile failure comes back through putError, so its text is the "error " prefix
        // followed by the message.
        assertTrue(evaluate("missing + 1", "int", null).toString().startsWith("error cannot find symbol"));
        assertEquals("exception java.lang.NumberFormatException: For input string: \"x\"",
                evaluate("Integer.parseInt(\"x\")", "int", null));
    }

    @Test(timeout = 60000)
    public void benchObjectsAreUsableByNameAndTheirCallsRecorded() throws Exception
    {
        // Naming the value "base" puts it on the bench and in the debugger, which lets the next
        // expression use base as a variable: 40 + 2 gives 42.
        evaluate("40", "int", "base");
        assertEquals("42", evaluate("base + 2", "int", null).toString());
        DebuggerObject counter = (DebuggerObject) evaluate("new Counter()", "Counter", null);
        ObjectWrapper wrapper = onEdt(() -> ObjectWrapper.getWrapper(pmf, pmf.getObjectBench(), counter,
                counter.getGenType(), "c1", "this", true));
        // The wrapper is registered both on the bench and with the debugger under c1, so that c1
        // can be named in an expression later.
        edt(() -> {
            pmf.getObjectBench().addObject(wrapper);
            pmf.getPackage().getDebugger().addObject(pmf.getPackage().getId(), "c1", counter);
        });
        MethodView add = Arrays.stream(wrapper.getMethods()).filter(m -> m.getName().equals("add")).findFirst().get();
        edt(() -> wrapper.invokeMethod(add, "base"));
        waitFor(() -> !pmf.getObjectBench().getAllInteractions().isEmpty());
        // The recorded statement names the receiver this rather than its bench name c1, and passes
        // the argument as the text base.
        assertEquals("this.add(base);", pmf.getObjectBench().getAllInteractions().get(0).toStatement());
        // count starts at 0 and add(base) added 40, so get returns 40.
        assertEquals("40", evaluate("c1.get()", "int", null).toString());
    }

    @Test
    public void recordStatements()
    {
        InvokerRecord ir = new InvokerRecord("a.size()");
        assertEquals("a.size();", ir.toStatement());
        // Each bench name splits on "@" into modifier, type and name, and each shorter form drops
        // the leading parts.
        ir.setBenchName("final@int@x", null);
        assertEquals("final int x = a.size();", ir.toStatement());
        ir.setBenchName("int@x", null);
        assertEquals("int x = a.size();", ir.toStatement());
        ir.setBenchName("x", null);
        assertEquals("x = a.size();", ir.toStatement());
    }
}
