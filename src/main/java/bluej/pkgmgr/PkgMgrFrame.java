package bluej.pkgmgr;

import bluej.BlueJEvent;
import bluej.Config;
import bluej.debugmgr.ConstructorDeclarationDialog;
import bluej.debugmgr.LocalVariableDialog;
import bluej.debugmgr.MethodDeclarationDialog;
import bluej.debugmgr.objectbench.ObjectBench;
import bluej.pkgmgr.target.ClassTarget;
import bluej.pkgmgr.target.role.ClsMemberRecorderRole;
import bluej.testmgr.record.InvokerRecord;
import bluej.utility.DialogManager;

import com.sun.jdi.VMDisconnectedException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The main window: the class diagram of a package, the object bench below it, a Compile
 * button, the recording bar and a status line.
 */
public class PkgMgrFrame extends JFrame implements BlueJEvent.Listener
{
    private static final long serialVersionUID = 1L;
    private static final List<PkgMgrFrame> frames = new CopyOnWriteArrayList<>();

    private final Package pkg;
    private final ObjectBench objectBench = new ObjectBench();
    private final JLabel statusLabel = new JLabel(" ");
    private final JPanel recordingBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JLabel recordingLabel = new JLabel();
    private ClassTarget recordingTarget;
    private MethodDeclarationDialog recordingMethod;
    private ConstructorDeclarationDialog recordingConstructor;

    /**
     * Open a window on the package of a project folder; the package is compiled and the
     * project's VM started.
     */
    public static PkgMgrFrame createFrame(File dir)
    {
        Project project = new Project(dir);
        PkgMgrFrame pmf = new PkgMgrFrame(new Package(project, dir));
        pmf.doCompile();
        return pmf;
    }

    private PkgMgrFrame(Package pkg)
    {
        super(Config.getString("pkgmgr.title") + " - " + pkg.getPath().getName());
        this.pkg = pkg;
        pkg.setFrame(this);
        frames.add(this);
        BlueJEvent.addListener(this);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        JButton compileButton = new JButton(Config.getString("pkgmgr.compile"));
        compileButton.addActionListener(e -> doCompile());
        toolBar.add(compileButton);

        JButton localVariableButton = new JButton(Config.getString("pkgmgr.recording.localVariable"));
        localVariableButton.addActionListener(e -> new LocalVariableDialog(this, objectBench));
        JButton endButton = new JButton(Config.getString("pkgmgr.recording.end"));
        endButton.addActionListener(e -> endRecording());
        JButton cancelButton = new JButton(Config.getString("pkgmgr.recording.cancel"));
        cancelButton.addActionListener(e -> cancelRecording());
        recordingBar.add(recordingLabel);
        recordingBar.add(localVariableButton);
        recordingBar.add(endButton);
        recordingBar.add(cancelButton);
        recordingBar.setVisible(false);

        statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(recordingBar, BorderLayout.NORTH);
        // The bench holds its objects in one row, scrolled when they are more than fit.
        JScrollPane benchScroll = new JScrollPane(objectBench);
        benchScroll.setPreferredSize(new Dimension(600, 100 + benchScroll.getHorizontalScrollBar().getPreferredSize().height));
        benchScroll.getViewport().setBackground(objectBench.getBackground());
        bottom.add(benchScroll, BorderLayout.CENTER);
        bottom.add(statusLabel, BorderLayout.SOUTH);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new PackageEditor(this, pkg)), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        pack();
        setLocationByPlatform(true);
    }

    /**
     * The windows that are open.
     */
    public static List<PkgMgrFrame> getAllFrames()
    {
        return frames;
    }

    @Override
    public void dispose()
    {
        frames.remove(this);
        BlueJEvent.removeListener(this);
        super.dispose();
    }

    /**
     * Compile the package and give the project's VM a class loader for the new classes.
     */
    public void doCompile()
    {
        setWaitCursor(true);
        pkg.compile();
        getProject().removeClassLoader();
        try {
            getProject().newRemoteClassLoaderLeavingBreakpoints();
        }
        catch (VMDisconnectedException e) {
            setStatus(e.getMessage());
        }
        setWaitCursor(false);
    }

    /** The object bench. */
    public ObjectBench getObjectBench()
    {
        return objectBench;
    }

    /** The package shown. */
    public Package getPackage()
    {
        return pkg;
    }

    /** The project of the package. */
    public Project getProject()
    {
        return pkg.getProject();
    }

    /**
     * Show or clear the wait cursor.
     */
    public void setWaitCursor(boolean wait)
    {
        setCursor(wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    /**
     * Show a text in the status line.
     */
    public void setStatus(String status)
    {
        statusLabel.setText(status);
    }

    /**
     * The text of the status line.
     */
    public String getStatus()
    {
        return statusLabel.getText();
    }

    /**
     * Show the recording bar with its message.
     */
    public void testRecordingStarted(String msg)
    {
        recordingLabel.setText(msg);
        recordingBar.setVisible(true);
        pack();
    }

    /**
     * Keep what ending or cancelling a method recording needs.
     */
    public void setMethodRecordingInfo(ClassTarget target, MethodDeclarationDialog mdd)
    {
        recordingTarget = target;
        recordingMethod = mdd;
        recordingConstructor = null;
    }

    /**
     * Keep what ending or cancelling a constructor recording needs.
     */
    public void setConstructorRecordingInfo(ClassTarget target, ConstructorDeclarationDialog cdd)
    {
        recordingTarget = target;
        recordingConstructor = cdd;
        recordingMethod = null;
    }

    /**
     * Whether a constructor or method is being recorded.
     */
    public boolean isConstructorOrMethodBeingRecorded()
    {
        return recordingTarget != null;
    }

    /**
     * Show a recorded interaction in the status line.
     */
    public void recordInteraction(InvokerRecord ir)
    {
        setStatus(Config.getString("pkgmgr.recording.recorded") + " " + ir.toStatement());
    }

    /**
     * End the recording: the member is written with the recorded statements.
     */
    public void endRecording()
    {
        ClassTarget target = recordingTarget;
        ClsMemberRecorderRole role = (ClsMemberRecorderRole) target.getRole();
        stopRecording();
        if (recordingMethod != null) {
            if (recordingMethod.isStatic()) {
                role.doEndAddClassMethod(this, target, recordingMethod);
            }
            else {
                role.doEndAddInstanceMethod(this, target, recordingMethod);
            }
        }
        else {
            role.doEndAddInstanceConstructor(this, target, recordingConstructor);
        }
    }

    /**
     * Cancel the recording: nothing is written, and a new constructor is removed.
     */
    public void cancelRecording()
    {
        ClassTarget target = recordingTarget;
        ClsMemberRecorderRole role = (ClsMemberRecorderRole) target.getRole();
        stopRecording();
        if (recordingMethod != null) {
            role.doCancelMemberRecording();
        }
        else {
            role.doCancelConstructorRecording(this, target, recordingConstructor.getSignature());
        }
    }

    private void stopRecording()
    {
        recordingTarget = null;
        recordingBar.setVisible(false);
        pack();
    }

    /**
     * Show a message with a text in the window of a package.
     */
    public static void showMessageWithText(Package pkg, String msgId, String text)
    {
        DialogManager.showMessageWithText(pkg.getFrame(), msgId, text);
    }

    @Override
    public void eventRaised(int eventId, Object arg)
    {
        if (eventId == BlueJEvent.METHOD_CALL) {
            setStatus(Config.getString("pkgmgr.callingMethod") + " " + ((InvokerRecord) arg).getExpression());
        }
    }
}
