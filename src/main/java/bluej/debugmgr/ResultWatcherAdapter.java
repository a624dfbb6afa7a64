/*
 * Gives every ResultWatcher callback an empty body, so a subclass can override only the stages it
 * needs, such as putResult, and any stage it leaves alone is silently ignored.
 */
package bluej.debugmgr;

import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.testmgr.record.InvokerRecord;

/**
 * A {@link ResultWatcher} that ignores everything; subclasses override what they need.
 */
public class ResultWatcherAdapter implements ResultWatcher
{
    @Override
    public void beginCompile() {}

    @Override
    public void beginExecution(InvokerRecord ir) {}

    @Override
    public void putResult(DebuggerObject result, String name, InvokerRecord ir) {}

    @Override
    public void putError(String message, InvokerRecord ir) {}

    @Override
    public void putException(ExceptionDescription exception, InvokerRecord ir) {}

    @Override
    public void putVMTerminated(InvokerRecord ir) {}
}
