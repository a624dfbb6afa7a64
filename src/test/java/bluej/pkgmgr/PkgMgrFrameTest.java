/*
 * Each test writes source files into a new project directory, opens it in a package manager frame,
 * and inspects the class targets and the status line after the compile that opening runs. Targets
 * are read by index, in the order the assertions expect. One test repairs a syntax error through
 * the editor and recompiles. Another gives a class a role through package.properties and paints
 * the package editor to check its colour. Each test disposes of the frame on the EDT.
 */
package bluej.pkgmgr;

import static bluej.GuiTestUtil.*;
import static org.junit.Assert.*;

import bluej.Config;
import bluej.pkgmgr.target.ClassTarget;
import bluej.pkgmgr.target.role.CrateClassRole;
import bluej.pkgmgr.target.role.InterfaceClassRole;
import bluej.pkgmgr.target.role.StdClassRole;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PkgMgrFrameTest
{
    @Test(timeout = 60000)
    public void startShowsClassesAndCompiles() throws Exception
    {
        File dir = project("A.java", "public class A { }", "I.java", "public interface I { }");
        PkgMgrFrame pmf = open(dir);
        assertEquals(2, pmf.getPackage().getClassTargets().size());
        assertEquals(Config.getString("pkgmgr.compile.done"), pmf.getStatus());
        ClassTarget a = pmf.getPackage().getClassTargets().get(0);
        assertEquals("A", a.getTargetClassObject().getName());
        assertTrue(pmf.getPackage().getClassTargets().get(1).isInterface());
        edt(pmf::dispose);
    }

    @Test(timeout = 60000)
    public void compileReportsFirstErrorAndSavesEditors() throws Exception
    {
        File dir = project("B.java", "public class B {\n    int x = ;\n}\n");
        PkgMgrFrame pmf = open(dir);
        assertTrue(pmf.getStatus(), pmf.getStatus().startsWith("B.java:2: "));
        ClassTarget b = pmf.getPackage().getClassTargets().get(0);
        // No class object exists while compilation fails.
        assertNull(b.getTargetClassObject());
        edt(() -> {
            b.getEditor().setSelection(2, 12, 0);
            b.getEditor().insertText("7 ", false);
            pmf.doCompile();
        });
        assertEquals(Config.getString("pkgmgr.compile.done"), pmf.getStatus());
        // Reading the file from disk shows that doCompile saved the editor's text before
        // compiling.
        assertTrue(Files.readString(new File(dir, "B.java").toPath()).contains("int x = 7 ;"));
        assertNotNull(b.getTargetClassObject().getDeclaredField("x"));
        edt(pmf::dispose);
    }

    @Test(timeout = 60000)
    public void crateRoleComesFromPackageProperties() throws Exception
    {
        File dir = project("C.java", "public class C { }", "D.java", "public class D { }",
                "I.java", "interface I { }", "package.properties", "C.role=CrateTarget\n");
        PkgMgrFrame pmf = open(dir);
        ClassTarget c = pmf.getPackage().getClassTargets().get(0);
        assertTrue(c.getRole() instanceof CrateClassRole);
        // Comparing classes exactly rules out a subclass of StdClassRole.
        assertEquals(StdClassRole.class, pmf.getPackage().getClassTargets().get(1).getRole().getClass());
        assertTrue(pmf.getPackage().getClassTargets().get(2).getRole() instanceof InterfaceClassRole);
        PackageEditor ped = new PackageEditor(pmf, pmf.getPackage());
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        edt(() -> {
            ped.setSize(400, 200);
            ped.paint(image.getGraphics());
        });
        // The pixel at 40, 90 is expected inside C's box, filled with the crate background colour.
        assertEquals(Config.getOptionalItemColour("colour.class.bg.crate").getRGB(), image.getRGB(40, 90));
        assertEquals("crate", c.getRole().getStereotypeLabel());
        edt(pmf::dispose);
    }
}
