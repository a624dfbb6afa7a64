package bluej.debugmgr;

/**
 * A value with a name, such as an object on the object bench.
 */
public interface NamedValue
{
    /**
     * The value's name.
     */
    String getName();
}
