package bluej.debugger;

import bluej.debugger.jdi.JdiObject;
import bluej.debugger.jdi.VMReference;

import com.sun.jdi.InvocationException;
import com.sun.jdi.ObjectReference;

import java.io.File;

/**
 * The project's VM as the IDE uses it: the project's class loader there, the table of named
 * objects that shell code reads, and running shell classes.
 */
public class Debugger
{
    private final File projectDir;

    public Debugger(File projectDir)
    {
        this.projectDir = projectDir;
    }

    /**
     * Put an object into the VM's object table under a name, so that shell code can use it.
     */
    public void addObject(String scopeId, String name, DebuggerObject obj)
    {
        try {
            VMReference.getVM().invokeServer("putObject", name, obj == null ? null : obj.getObjectReference());
        }
        catch (InvocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Make a new class loader over the project folder in the VM.
     */
    public void newClassLoader()
    {
        try {
            VMReference.getVM().invokeServer("newLoader", projectDir.getPath());
        }
        catch (InvocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Load a compiled shell class through the project's loader in the VM and create its instance.
     * The bench objects that the shell reads decide which loader (see ExecServer.runShell).
     * 
     * @param benchNames the names of the bench objects that the shell reads, joined by ","
     * @return the shell instance
     * @throws InvocationException if the shell's code threw an exception
     * @throws com.sun.jdi.VMDisconnectedException if the VM has gone
     */
    public DebuggerObject runShell(String className, String benchNames) throws InvocationException
    {
        ObjectReference shell = (ObjectReference) VMReference.getVM().invokeServer("runShell", className, benchNames);
        return JdiObject.getDebuggerObject(shell, null);
    }

    /**
     * Describe an exception that the VM threw.
     */
    public ExceptionDescription getException(InvocationException e)
    {
        String[] description = VMReference.getVM().describeException(e.exception());
        return new ExceptionDescription(description[0], description[1]);
    }
}
