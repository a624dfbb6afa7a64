package bluej.debugmgr.objectbench;

/**
 * An object bench that tells listeners of the objects the user picks.
 */
public interface ObjectBenchInterface
{
    /** Add a listener for object events. */
    void addObjectBenchListener(ObjectBenchListener l);

    /** Remove a listener. */
    void removeObjectBenchListener(ObjectBenchListener l);
}
