package bluej.debugger;

/**
 * An exception thrown in the project's VM: its class and message.
 */
public class ExceptionDescription
{
    private final String className;
    private final String message;

    public ExceptionDescription(String className, String message)
    {
        this.className = className;
        this.message = message;
    }

    /**
     * The exception's class name, followed by its message if it has one.
     */
    public String getText()
    {
        return message == null ? className : className + ": " + message;
    }
}
