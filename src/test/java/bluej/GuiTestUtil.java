package bluej;

import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.debugmgr.Invoker;
import bluej.debugmgr.ResultWatcherAdapter;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.testmgr.record.InvokerRecord;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for tests that open the main window and drive its dialogs.
 */
public final class GuiTestUtil
{
    private GuiTestUtil() {}

    /**
     * Make a project folder holding the given sources: name, text, name, text...
     */
    public static File project(String... namesAndSources) throws IOException
    {
        File dir = Files.createTempDirectory("project").toFile();
        for (int i = 0; i < namesAndSources.length; i += 2) {
            Files.writeString(new File(dir, namesAndSources[i]).toPath(), namesAndSources[i + 1]);
        }
        return dir;
    }

    /**
     * Open the main window on a folder.
     */
    public static PkgMgrFrame open(File dir) throws Exception
    {
        return onEdt(() -> PkgMgrFrame.createFrame(dir));
    }

    /**
     * Run code on the event thread and return its result.
     */
    public static <T> T onEdt(Callable<T> code) throws Exception
    {
        List<T> result = new ArrayList<>();
        List<Exception> failure = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(code.call());
            }
            catch (Exception e) {
                failure.add(e);
            }
        });
        if (!failure.isEmpty()) {
            throw failure.get(0);
        }
        return result.get(0);
    }

    /**
     * Run code on the event thread.
     */
    public static void edt(Runnable code) throws Exception
    {
        SwingUtilities.invokeAndWait(code);
    }

    /**
     * Wait (up to 20 s) until a condition holds, letting the event thread work.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 400; i++) {
            if (onEdt(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Wait for a showing window of a class and return it.
     */
    public static <T extends Window> T waitForWindow(Class<T> type) throws Exception
    {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * Evaluate an expression in the project's VM. A value given a bench name is put on the
     * bench under it.
     * 
     * @return the value, or the text "error ...", "exception ..." or "terminated"
     */
    public static Object evaluate(PkgMgrFrame pmf, String expression, String type, String benchName) throws Exception
    {
        Object[] outcome = new Object[1];
        edt(() -> new Invoker(pmf, null, expression, new ResultWatcherAdapter() {
            @Override
            public void putResult(DebuggerObject result, String name, InvokerRecord ir)
            {
                DebuggerObject value = result.getField(0).getValueObject(null);
                if (benchName != null) {
                    pmf.getObjectBench().addObject(ObjectWrapper.getWrapper(pmf, pmf.getObjectBench(), value,
                            value.getGenType(), result.getField(0), benchName));
                    pmf.getPackage().getDebugger().addObject(pmf.getPackage().getId(), benchName, value);
                }
                outcome[0] = value;
            }

            @Override
            public void putError(String message, InvokerRecord ir)
            {
                outcome[0] = "error " + message;
            }

            @Override
            public void putException(ExceptionDescription e, InvokerRecord ir)
            {
                outcome[0] = "exception " + e.getText();
            }

            @Override
            public void putVMTerminated(InvokerRecord ir)
            {
                outcome[0] = "terminated";
            }
        }).doFreeFormInvocation(type));
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    /**
     * Wait for a showing message box or question and return its option pane.
     */
    public static JOptionPane waitForOptionPane() throws Exception
    {
        List<JOptionPane> found = new ArrayList<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !findAll(w, JOptionPane.class).isEmpty()) {
                    found.add(findAll(w, JOptionPane.class).get(0));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * Find the components of a class inside a container, in order.
     */
    public static <T extends Component> List<T> findAll(Container root, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Click the button with the given text inside a window (on the event thread, later).
     */
    public static void click(Container root, String text)
    {
        for (AbstractButton b : findAll(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
