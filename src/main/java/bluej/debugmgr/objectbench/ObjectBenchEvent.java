package bluej.debugmgr.objectbench;

import bluej.debugmgr.NamedValue;

import java.util.EventObject;

/**
 * The user picked an object on the bench.
 */
public class ObjectBenchEvent extends EventObject
{
    private static final long serialVersionUID = 1L;
    private final NamedValue value;

    public ObjectBenchEvent(Object source, NamedValue value)
    {
        super(source);
        this.value = value;
    }

    /** The object picked. */
    public NamedValue getValue()
    {
        return value;
    }
}
