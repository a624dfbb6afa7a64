/*
 * Exercises the member jobs of ClsMemberRecorderRole: adding instance and class attributes, adding
 * an interface method, and removing each kind of member. Each test gets a fresh temporary project
 * with a class Shape and an interface Sized. It starts a job on the event thread, finds the dialog
 * the job shows and fills it through DialogFilling and GuiTestUtil. It then checks both the
 * rewritten source and the class reloaded after compiling. Waiting until the dialog has closed and
 * getTargetClassObject is non-null is how the tests know that the edit and recompilation have
 * finished.
 */
package bluej.debugmgr;

import static bluej.GuiTestUtil.*;
import static bluej.debugmgr.DialogFilling.*;
import static org.junit.Assert.*;

import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.pkgmgr.target.role.ClsMemberRecorderRole;
import bluej.utility.MultiLineLabel;
import bluej.views.MemberView;
import bluej.views.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MemberJobsTest
{
    private File dir;
    private PkgMgrFrame pmf;

    @Before
    public void openProject() throws Exception
    {
        dir = project("Shape.java", "public class Shape\n{\n    private int count;\n\n    public Shape() { }\n\n"
                + "    public Shape(int c) { count = c; }\n\n    public static int twice(int n) { return 2 * n; }\n}\n",
                "Sized.java", "public interface Sized\n{\n    int UNIT = 1;\n\n    int size();\n}\n");
        pmf = open(dir);
    }

    @After
    public void close() throws Exception
    {
        edt(pmf::dispose);
    }

    /**
     * The tests take index 0 as Shape and index 1 as Sized.
     */
    private ClassTarget target(int index)
    {
        return pmf.getPackage().getClassTargets().get(index);
    }

    /** Start a role job as its menu item does; it runs on the event thread. */
    private void start(ClassTarget t, Consumer<ClsMemberRecorderRole> job)
    {
        // Posted with invokeLater so that this method returns at once, leaving the test thread
        // free to wait for and drive whatever dialog the job opens.
        SwingUtilities.invokeLater(() -> job.accept((ClsMemberRecorderRole) t.getRole()));
    }

    private String source(String name) throws Exception
    {
        return Files.readString(new File(dir, name).toPath());
    }

    private static String messages(ParameterPanel pp)
    {
        // The text of the first label inside the row's first MultiLineLabel, which is where the
        // row's check result appears.
        return findAll(findAll(pp, MultiLineLabel.class).get(0), JLabel.class).get(0).getText();
    }

    @Test(timeout = 60000)
    public void addInstanceAttributeAsksBeforeReplacing() throws Exception
    {
        ClassTarget shape = target(0);
        start(shape, role -> role.doAddInstanceAttribute(pmf, shape, null));
        AttributeDeclarationDialog dialog = waitForWindow(AttributeDeclarationDialog.class);
        ParameterPanel pp = findAll(dialog, ParameterPanel.class).get(0);
        // count already exists, so pressing OK raises a question instead of closing the dialog.
        fill(pp, "int", "count", "7");
        click(dialog, "OK");
        JOptionPane question = waitForOptionPane();
        // Going back leaves the declaration dialog open with its rows intact.
        click(question, "Go back");
        waitFor(() -> !question.isShowing());
        assertTrue(dialog.isShowing());
        // The "+" button of the first row adds a second row to the dialog.
        click(pp, "+");
        waitFor(() -> findAll(dialog, ParameterPanel.class).size() == 2);
        fill(findAll(dialog, ParameterPanel.class).get(1), "int", "extra", "1");
        click(dialog, "OK");
        // Replacing rewrites the old count declaration with the initialised one and adds extra,
        // giving two declared fields.
        click(waitForOptionPane(), "Replace");
        waitFor(() -> !dialog.isShowing() && shape.getTargetClassObject() != null);
        assertTrue(source("Shape.java").contains("    private int count = 7;\n"));
        assertFalse(source("Shape.java").contains("private int count;"));
        assertEquals(2, shape.getTargetClassObject().getDeclaredFields().length);
    }

    @Test(timeout = 60000)
    public void addClassAttributeChecksTheName() throws Exception
    {
        ClassTarget shape = target(0);
        start(shape, role -> role.doAddClassAttribute(pmf, shape, null));
        AttributeDeclarationDialog dialog = waitForWindow(AttributeDeclarationDialog.class);
        ParameterPanel pp = findAll(dialog, ParameterPanel.class).get(0);
        // An empty name fails the row check at once; no value is given, so fill does not wait for
        // an evaluation.
        fill(pp, "java.lang.String", "", "");
        assertEquals(bluej.Config.getString("recording.parameter.nameNotSpecifiedError"), messages(pp));
        // A name starting with a digit is not a valid identifier.
        fill(pp, "java.lang.String", "2nd", "");
        assertEquals(bluej.Config.getString("recording.parameter.invalidName"), messages(pp));
        click(dialog, "OK");
        // Nothing signals that the dialog stayed open, so a fixed pause gives a wrongly accepted
        // OK time to close it before the check.
        Thread.sleep(300);
        assertTrue(dialog.isShowing());
        fill(pp, "java.lang.String", "label", "\"box\"");
        // The row's first combo holds the access modifier; the class attribute is written as
        // static after it, right after the class's opening brace.
        edt(() -> findAll(pp, JComboBox.class).get(0).setSelectedItem("public"));
        click(dialog, "OK");
        waitFor(() -> !dialog.isShowing() && shape.getTargetClassObject() != null);
        assertTrue(source("Shape.java").contains("{\n    public static java.lang.String label = \"box\";\n"));
        assertNotNull(shape.getTargetClassObject().getDeclaredField("label"));
    }

    @Test(timeout = 60000)
    public void interfaceConstantIsFinalAndNeedsAValue() throws Exception
    {
        ClassTarget sized = target(1);
        start(sized, role -> role.doAddClassAttribute(pmf, sized, null));
        AttributeDeclarationDialog dialog = waitForWindow(AttributeDeclarationDialog.class);
        ParameterPanel pp = findAll(dialog, ParameterPanel.class).get(0);
        fill(pp, "int", "unit", "");
        // In an interface the constant needs a value, so an empty one is reported.
        assertEquals(bluej.Config.getString("recording.parameter.valueNotSpecifiedError"), messages(pp));
        fill(pp, "int", "unit", "9");
        // The name unit meets the existing UNIT, so a Replace question appears, and the written
        // declaration uses UNIT and is public static final.
        click(dialog, "OK");
        click(waitForOptionPane(), "Replace");
        waitFor(() -> !dialog.isShowing() && sized.getTargetClassObject() != null);
        assertEquals("public interface Sized\n{\n    public static final int UNIT = 9;\n\n    int size();\n}\n", source("Sized.java"));
        // The static field is read with a null receiver; the reloaded interface holds 9.
        assertEquals(9, sized.getTargetClassObject().getField("UNIT").getInt(null));
    }

    @Test(timeout = 60000)
    public void interfaceMethodDeclaration() throws Exception
    {
        ClassTarget sized = target(1);
        start(sized, role -> role.doStartAddInstanceMethodDeclaration(pmf, sized, View.getView(sized.getTargetClassObject())));
        MethodDeclarationDialog dialog = waitForWindow(MethodDeclarationDialog.class);
        edt(() -> {
            dialog.returnTypeCombo.setSelectedItem("double");
            dialog.methodNameField.setText("area");
        });
        // Removing the only parameter row leaves a method with no parameters, which is why
        // getMethod("area") finds it with no argument types.
        click(dialog.paramBox, "-");
        click(dialog, "OK");
        waitFor(() -> !dialog.isShowing() && sized.getTargetClassObject() != null);
        assertTrue(source("Sized.java").contains("\n\n    public double area();\n}"));
        assertNotNull(sized.getTargetClassObject().getMethod("area"));
    }

    @Test(timeout = 90000)
    public void removeMembersOfEachKind() throws Exception
    {
        ClassTarget shape = target(0);
        ClassTarget sized = target(1);
        remove(shape, "Shape(int)", role -> role.doRemoveInstanceConstructor(pmf, shape, View.getView(shape.getTargetClassObject())));
        remove(shape, "twice(int)", role -> role.doRemoveClassMethod(pmf, shape, View.getView(shape.getTargetClassObject())));
        remove(shape, "count", role -> role.doRemoveInstanceAttribute(pmf, shape, View.getView(shape.getTargetClassObject())));
        // Each removed declaration leaves its indentation and blank lines behind, so the expected
        // text keeps those whitespace lines.
        assertEquals("public class Shape\n{\n    \n\n    public Shape() { }\n\n    \n\n\n}\n", source("Shape.java"));
        View view = View.getView(shape.getTargetClassObject());
        assertEquals(0, view.getDeclaredFields().length + view.getDeclaredMethods().length);
        assertEquals(1, view.getConstructors().length);
        edt(() -> {
            // Shape now has no static fields, so this dialog is built with an empty list and
            // painted into an off-screen image; the step passes if neither building nor painting
            // throws.
            RemoveClassMemberDialog none = new RemoveClassMemberDialog(pmf, view, RemoveClassMemberDialog.MemberType.CLASS_FIELD);
            none.getContentPane().paint(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
            none.dispose();
        });
        remove(sized, "size()", role -> role.doRemoveInstanceMethodDeclaration(pmf, sized, View.getView(sized.getTargetClassObject())));
        remove(sized, "UNIT", role -> role.doRemoveClassAttribute(pmf, sized, View.getView(sized.getTargetClassObject())));
        assertEquals(0, sized.getTargetClassObject().getDeclaredMethods().length + sized.getTargetClassObject().getDeclaredFields().length);
    }

    private void remove(ClassTarget t, String member, Consumer<ClsMemberRecorderRole> job) throws Exception
    {
        start(t, job);
        RemoveClassMemberDialog dialog = waitForWindow(RemoveClassMemberDialog.class);
        edt(() -> {
            JComboBox<?> combo = findAll(dialog, JComboBox.class).get(0);
            for (int i = 0; i < combo.getItemCount(); i++) {
                // A short description reads as a declaration, such as "public Shape(int)" or
                // "private int count". Requiring a space before the member text matches it as a
                // whole name after the modifiers and type. The loop does not stop at a match, so
                // the last match is the one selected.
                if (((MemberView) combo.getItemAt(i)).getShortDesc().contains(" " + member)) {
                    combo.setSelectedIndex(i);
                }
            }
        });
        click(dialog, "OK");
        waitFor(() -> !dialog.isShowing() && t.getTargetClassObject() != null);
    }
}
