package bluej.debugmgr;

import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.testmgr.record.InvokerRecord;

/**
 * Receives the stages and the outcome of an evaluation by an {@link Invoker}, on the event
 * thread.
 */
public interface ResultWatcher
{
    /** The shell code is about to be compiled. */
    void beginCompile();

    /** The shell code compiled and is about to run. */
    void beginExecution(InvokerRecord ir);

    /** The evaluation ended; its value is field 0 of the result (the shell instance). */
    void putResult(DebuggerObject result, String name, InvokerRecord ir);

    /** The shell code did not compile. */
    void putError(String message, InvokerRecord ir);

    /** The code threw an exception. */
    void putException(ExceptionDescription exception, InvokerRecord ir);

    /** The VM ended while the code ran. */
    void putVMTerminated(InvokerRecord ir);
}
