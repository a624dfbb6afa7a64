package bluej.debugger.jdi;

import bluej.debugger.DebuggerClass;

import com.sun.jdi.Type;

/**
 * A class (or primitive type) of the project's VM.
 */
public class JdiClass extends DebuggerClass
{
    private final Type type;

    public JdiClass(Type type)
    {
        this.type = type;
    }

    @Override
    public String getName()
    {
        return type.name();
    }
}
