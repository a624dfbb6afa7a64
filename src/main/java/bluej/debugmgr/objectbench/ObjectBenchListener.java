package bluej.debugmgr.objectbench;

import java.util.EventListener;

/**
 * Receives the objects that the user picks on the bench.
 */
public interface ObjectBenchListener extends EventListener
{
    /** The kinds of value that a listener may be given, by type name. */
    String BooleanType = "boolean";
    String CharacterType = "char";
    String StringType = "java.lang.String";
    String IntegerType = "int";
    String DoubleType = "double";
    String CustomType = "custom";

    /** An object was picked. */
    void objectEvent(ObjectBenchEvent obe);
}
