/*
 * Records constructor and method bodies through the recording workflow and checks the code it
 * writes. A ClsMemberRecorderRole job shows a declaration dialog. After OK the receiver appears on
 * the bench as "_this", with one bench object per parameter. Each call made on _this and each
 * local variable declared in the local variable frame adds a recorded interaction. endRecording
 * writes the body into Shape.java, asking for a return value when there is one, and recompiles;
 * cancelRecording removes the started declaration.
 */
package bluej.debugmgr;

import static bluej.GuiTestUtil.*;
import static bluej.debugmgr.DialogFilling.*;
import static org.junit.Assert.*;

import bluej.Config;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.pkgmgr.target.role.ClsMemberRecorderRole;
import bluej.views.MethodView;
import bluej.views.View;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RecordingTest
{
    private File dir;
    private PkgMgrFrame pmf;
    private ClassTarget shape;

    @Before
    public void openProject() throws Exception
    {
        dir = project("Shape.java", "public class Shape\n{\n    private int count;\n\n    public Shape() { }\n\n"
                + "    public void add(int n) { count += n; }\n\n    public int getCount() { return count; }\n}\n");
        pmf = open(dir);
        shape = pmf.getPackage().getClassTargets().get(0);
    }

    @After
    public void close() throws Exception
    {
        edt(pmf::dispose);
    }

    private ClsMemberRecorderRole role()
    {
        return (ClsMemberRecorderRole) shape.getRole();
    }

    private String source() throws Exception
    {
        return Files.readString(new File(dir, "Shape.java").toPath());
    }

    private ObjectWrapper benchObject(String name) throws Exception
    {
        // Bench objects appear asynchronously after a dialog closes, so the lookup first waits
        // until one with that name exists.
        waitFor(() -> pmf.getObjectBench().getObjects().stream().anyMatch(w -> w.getName().equals(name)));
        return pmf.getObjectBench().getObjects().stream().filter(w -> w.getName().equals(name)).findFirst().get();
    }

    /** Call a method of the receiver as its bench menu does, and wait for its record. */
    private void callOnReceiver(String method, String args) throws Exception
    {
        ObjectWrapper receiver = benchObject("_this");
        MethodView mv = Arrays.stream(receiver.getMethods()).filter(m -> m.getName().equals(method)).findFirst().get();
        // Counting interactions before the call lets the wait end only once this call's record has
        // been added, not on an earlier one.
        int recorded = pmf.getObjectBench().getAllInteractions().size();
        edt(() -> receiver.invokeMethod(mv, args));
        waitFor(() -> pmf.getObjectBench().getAllInteractions().size() > recorded);
    }

    /** Open the local variable frame as the recording bar does. */
    private JFrame localVariableFrame() throws Exception
    {
        // Creating the dialog shows a JFrame, which is found among the showing windows by its
        // configured title.
        edt(() -> new LocalVariableDialog(pmf, pmf.getObjectBench()));
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JFrame
                && Config.getString("recording.localVariable.dialog.title").equals(((JFrame) w).getTitle())));
        return (JFrame) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JFrame
                && Config.getString("recording.localVariable.dialog.title").equals(((JFrame) w).getTitle())).findFirst().get();
    }

    /** Fill the local variable frame and press OK; return its error label. */
    private JLabel declare(JFrame frame, boolean isFinal, String type, String name, String value) throws Exception
    {
        edt(() -> {
            findAll(frame, JCheckBox.class).get(0).setSelected(isFinal);
            findAll(frame, JComboBox.class).get(0).setSelectedItem(type);
            // Only the last two text fields are used, as the name and the value.
            List<JTextField> fields = findAll(frame, JTextField.class);
            fields.get(fields.size() - 2).setText(name);
            fields.get(fields.size() - 1).setText(value);
        });
        click(frame, "OK");
        // click posts the press with invokeLater, and an empty task run with invokeAndWait returns
        // only after that press has been handled, so the error label below already shows its
        // outcome.
        edt(() -> { });
        // The error label is told apart by its red foreground.
        return findAll(frame, JLabel.class).stream().filter(l -> Color.RED.equals(l.getForeground())).findFirst().get();
    }

    @Test(timeout = 90000)
    public void recordInstanceMethodWithReturnValue() throws Exception
    {
        SwingUtilities.invokeLater(() -> role().doStartAddInstanceMethod(pmf, shape, View.getView(shape.getTargetClassObject())));
        MethodDeclarationDialog mdd = waitForWindow(MethodDeclarationDialog.class);
        edt(() -> {
            mdd.returnTypeCombo.setSelectedItem("int");
            mdd.methodNameField.setText("grow");
        });
        // The parameter n gets the value 3, which becomes the bench object n used while recording.
        fill(findAll(mdd.paramBox, ParameterPanel.class).get(0), "int", "n", "3");
        // Calling the item listener with no event must not close or break the dialog.
        edt(() -> mdd.itemStateChanged(null));
        assertTrue(mdd.isShowing());
        click(mdd, "OK");
        benchObject("n");
        benchObject("_this");
        JFrame frame = localVariableFrame();
        // The recorded line uses this where the expression says _this: int x = this.getCount() + n
        // * 2.
        declare(frame, false, "int", "x", "_this.getCount() + n * 2");
        waitFor(() -> !frame.isShowing());
        callOnReceiver("add", "x");
        // Posted with invokeLater because ending a method with a return type shows the return
        // value dialog, which the test thread then drives.
        SwingUtilities.invokeLater(pmf::endRecording);
        ReturnTypeValueDialog rtvd = waitForWindow(ReturnTypeValueDialog.class);
        // Choosing x writes return x; after a blank line at the end of the body.
        edt(() -> findAll(rtvd, JComboBox.class).get(0).setSelectedItem("x"));
        click(rtvd, "OK");
        waitFor(() -> !rtvd.isShowing() && shape.getTargetClassObject() != null);
        assertTrue(source(), source().contains("    public int grow(int n)\n    {\n        int x = this.getCount() + n * 2;\n"
                + "        this.add(x);\n    \n        return x;\n    }\n"));
        evaluate(pmf, "new Shape()", "Shape", "g");
        // On a new Shape, grow(3) declares x = 0 + 3 * 2 = 6, adds 6 to count and returns 6, so
        // both results read 6.
        assertEquals("6", evaluate(pmf, "g.grow(3)", "int", null).toString());
        assertEquals("6", evaluate(pmf, "g.getCount()", "int", null).toString());
    }

    @Test(timeout = 90000)
    public void recordClassMethod() throws Exception
    {
        SwingUtilities.invokeLater(() -> role().doStartAddClassMethod(pmf, shape, View.getView(shape.getTargetClassObject())));
        MethodDeclarationDialog mdd = waitForWindow(MethodDeclarationDialog.class);
        // The return type is left unchanged, and the expected source shows void.
        edt(() -> mdd.methodNameField.setText("hello"));
        // The "-" button removes the only parameter row, giving hello().
        click(mdd.paramBox, "-");
        click(mdd, "OK");
        JFrame frame = localVariableFrame();
        declare(frame, true, "java.lang.String", "s", "\"hi\"");
        waitFor(() -> !frame.isShowing());
        // No return value is asked for here, so endRecording can run and finish on the event
        // thread directly.
        edt(pmf::endRecording);
        waitFor(() -> shape.getTargetClassObject() != null);
        // Ticking final puts final before the declared local.
        assertTrue(source(), source().contains("    public static void hello()\n    {\n"
                + "        final java.lang.String s = \"hi\";\n    \n    }\n"));
        assertTrue(java.lang.reflect.Modifier.isStatic(shape.getTargetClassObject().getMethod("hello").getModifiers()));
    }

    @Test(timeout = 90000)
    public void attributeAddedWhileRecording() throws Exception
    {
        SwingUtilities.invokeLater(() -> role().doStartAddInstanceMethod(pmf, shape, View.getView(shape.getTargetClassObject())));
        MethodDeclarationDialog mdd = waitForWindow(MethodDeclarationDialog.class);
        edt(() -> mdd.methodNameField.setText("bump"));
        click(mdd.paramBox, "-");
        click(mdd, "OK");
        callOnReceiver("add", "1");
        // An attribute is added in the middle of the recording. It reaches the bench as step but
        // adds no line to the body, as the three consecutive statements checked below show.
        SwingUtilities.invokeLater(() -> role().doAddInstanceAttribute(pmf, shape, null));
        AttributeDeclarationDialog add = waitForWindow(AttributeDeclarationDialog.class);
        fill(findAll(add, ParameterPanel.class).get(0), "int", "step", "2 + 2");
        click(add, "OK");
        benchObject("step");
        JFrame frame = localVariableFrame();
        declare(frame, false, "int", "y", "this.getCount()");
        waitFor(() -> !frame.isShowing());
        callOnReceiver("add", "y");
        edt(pmf::endRecording);
        waitFor(() -> !pmf.isConstructorOrMethodBeingRecorded() && shape.getTargetClassObject() != null);
        assertTrue(source(), source().contains("        this.add(1);\n        int y = this.getCount();\n        this.add(y);\n"));
        assertNotNull(shape.getTargetClassObject().getMethod("bump"));
    }

    @Test(timeout = 90000)
    public void constructorWithProjectClassParameter() throws Exception
    {
        SwingUtilities.invokeLater(() -> role().doStartAddInstanceConstructor(pmf, shape, View.getView(shape.getTargetClassObject())));
        ConstructorDeclarationDialog cdd = waitForWindow(ConstructorDeclarationDialog.class);
        // A parameter of a project class type takes an object built by its value expression.
        fill(findAll(cdd, ParameterPanel.class).get(0), "Shape", "other", "new Shape()");
        click(cdd, "OK");
        callOnReceiver("add", "other.getCount() + 1");
        edt(pmf::endRecording);
        waitFor(() -> !pmf.isConstructorOrMethodBeingRecorded() && shape.getTargetClassObject() != null);
        // The constructor is written without an access modifier and without a delegation call,
        // leaving an empty first line in the body.
        assertTrue(source(), source().contains("    Shape(Shape other)\n    {\n        \n        this.add(other.getCount() + 1);\n    }\n"));
    }

    /** Start adding a constructor with one int parameter "start" of value 5. */
    private ConstructorDeclarationDialog startConstructor() throws Exception
    {
        SwingUtilities.invokeLater(() -> role().doStartAddInstanceConstructor(pmf, shape, View.getView(shape.getTargetClassObject())));
        ConstructorDeclarationDialog cdd = waitForWindow(ConstructorDeclarationDialog.class);
        fill(findAll(cdd, ParameterPanel.class).get(0), "int", "start", "5");
        return cdd;
    }

    @Test(timeout = 90000)
    public void recordDelegatingConstructor() throws Exception
    {
        ConstructorDeclarationDialog cdd = startConstructor();
        // Ticking the delegation box opens the delegation dialog, so the tick is posted with
        // invokeLater and the dialog is awaited.
        SwingUtilities.invokeLater(() -> findAll(cdd, JCheckBox.class).get(0).setSelected(true));
        ConstructorDelegationDialog delegation = waitForWindow(ConstructorDelegationDialog.class);
        // Accepting with no arguments entered writes this(); as the first statement.
        click(delegation, "OK");
        waitFor(() -> !delegation.isShowing());
        click(cdd, "OK");
        benchObject("start");
        callOnReceiver("add", "start");
        edt(pmf::endRecording);
        waitFor(() -> !pmf.isConstructorOrMethodBeingRecorded() && shape.getTargetClassObject() != null);
        assertTrue(source(), source().contains("    Shape(int start)\n    {\n        this();\n        this.add(start);\n    }\n"));
        evaluate(pmf, "new Shape(4)", "Shape", "s4");
        // new Shape(4) runs this() and then add(4), so count is 4.
        assertEquals("4", evaluate(pmf, "s4.getCount()", "int", null).toString());
    }

    @Test(timeout = 90000)
    public void constructorThatDoesNotCompileIsNotRecorded() throws Exception
    {
        ConstructorDeclarationDialog cdd = startConstructor();
        SwingUtilities.invokeLater(() -> findAll(cdd, JCheckBox.class).get(0).setSelected(true));
        ConstructorDelegationDialog delegation = waitForWindow(ConstructorDelegationDialog.class);
        // No Shape constructor takes an int and a String, so the class fails to compile and the
        // status shows the compile error instead of recording starting.
        edt(() -> findAll(delegation, JTextField.class).get(0).setText("start, \"s\""));
        click(delegation, "OK");
        waitFor(() -> !delegation.isShowing());
        click(cdd, "OK");
        waitFor(() -> !cdd.isShowing() && pmf.getStatus().startsWith("Shape.java:"));
        // The pause gives a late start of recording time to show before it is ruled out.
        Thread.sleep(500);
        assertFalse(pmf.isConstructorOrMethodBeingRecorded());
        assertTrue(pmf.getStatus(), pmf.getStatus().matches("(?s)Shape\\.java:\\d+: .+"));
        // The failed delegation call is left in the source.
        assertTrue(source().contains("        this(start, \"s\");\n"));
    }

    @Test(timeout = 90000)
    public void cancelledConstructorIsRemoved() throws Exception
    {
        String before = source();
        ConstructorDeclarationDialog cdd = startConstructor();
        click(cdd, "OK");
        benchObject("_this");
        // The constructor is written into the source as soon as its dialog is accepted.
        assertTrue(source().contains("Shape(int start)"));
        edt(pmf::cancelRecording);
        waitFor(() -> shape.getTargetClassObject() != null);
        assertFalse(source().contains("Shape(int start)"));
        // After cancelling and recompiling, the reflected class has no constructor whose signature
        // reads Shape(int).
        assertNull(View.getView(shape.getTargetClassObject()).getConstructor("Shape(int)"));
    }

    @Test(timeout = 60000)
    public void localVariableChecks() throws Exception
    {
        // No recording is started, so only the frame's checks and the declaration it records are
        // exercised.
        JFrame frame = localVariableFrame();
        assertEquals(message("nameNotSpecifiedMsg"), declare(frame, false, "int", "", "1").getText());
        assertEquals(message("notAllFieldsSpecifiedMsg"), declare(frame, false, "", "", "1").getText());
        // class is a keyword and so not a Java identifier.
        assertEquals(message("notJavaIdentifierMsg"), declare(frame, false, "int", "class", "1").getText());
        // null for an int brings up a message box, which is dismissed before going on.
        declare(frame, false, "int", "v", "null");
        click(waitForOptionPane(), "OK");
        // The value is evaluated after OK, so this error text arrives later than the others and is
        // waited for; no object reaches the bench.
        JLabel error = declare(frame, false, "int", "v", "\"text\"");
        waitFor(() -> error.getText().equals(message("invalidValueOrTypeMsg")));
        assertTrue(pmf.getObjectBench().getObjects().isEmpty());
        declare(frame, false, "int", "v", "3");
        waitFor(() -> !frame.isShowing());
        // A declaration is recorded as a plain statement, here the first interaction.
        assertEquals("int v = 3;", pmf.getObjectBench().getAllInteractions().get(0).toStatement());
    }

    private static String message(String key)
    {
        // Keys for this frame share the prefix recording.localVariable.dialog.
        return Config.getString("recording.localVariable.dialog." + key);
    }
}
