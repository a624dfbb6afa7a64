package bluej;

import bluej.pkgmgr.PkgMgrFrame;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The start of the program: opens the main window on the project folder given.
 */
public class Main
{
    /**
     * Open a main window on the folder args[0].
     */
    public static void main(String[] args)
    {
        if (args.length != 1) {
            System.err.println("Usage: java bluej.Main <project folder>");
            System.exit(1);
        }
        File dir = new File(args[0]).getAbsoluteFile();
        SwingUtilities.invokeLater(() -> {
            PkgMgrFrame frame = PkgMgrFrame.createFrame(dir);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        });
    }
}
