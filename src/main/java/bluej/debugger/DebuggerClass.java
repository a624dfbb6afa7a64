package bluej.debugger;

/**
 * A class in the project's VM.
 */
public abstract class DebuggerClass
{
    /**
     * The class's name.
     */
    public abstract String getName();
}
