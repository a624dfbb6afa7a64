package bluej.pkgmgr;

import bluej.debugger.Debugger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A project: its folder, the local class loader of its compiled classes and the project's VM.
 */
public class Project
{
    private final File dir;
    private final Debugger debugger;
    private ClassLoader localLoader;

    public Project(File dir)
    {
        this.dir = dir;
        this.debugger = new Debugger(dir);
    }

    /**
     * The project's VM.
     */
    public Debugger getDebugger()
    {
        return debugger;
    }

    /**
     * Load a class through the local class loader of the project's compiled classes, or return
     * null if it cannot be loaded.
     */
    public synchronized Class<?> loadClass(String name)
    {
        try {
            if (localLoader == null) {
                localLoader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, Project.class.getClassLoader());
            }
            return Class.forName(name, false, localLoader);
        }
        catch (ClassNotFoundException | LinkageError | MalformedURLException e) {
            return null;
        }
    }

    /**
     * Remove the objects and interactions from the object benches of the project's windows.
     */
    public void clearObjectBenches()
    {
        for (PkgMgrFrame pmf : PkgMgrFrame.getAllFrames()) {
            if (pmf.getProject() == this) {
                pmf.getObjectBench().removeAllObjects();
            }
        }
    }

    /**
     * Drop the local and remote class loaders, so that the next use loads the classes anew. The
     * bench objects go with them.
     */
    public void removeClassLoader()
    {
        removeLocalClassLoader();
        clearObjectBenches();
    }

    /**
     * Drop the local class loader, so that the classes are loaded anew from their class files.
     */
    public synchronized void removeLocalClassLoader()
    {
        localLoader = null;
    }

    /**
     * Make a new class loader over the project folder in the project's VM.
     */
    public void newRemoteClassLoaderLeavingBreakpoints()
    {
        debugger.newClassLoader();
    }
}
