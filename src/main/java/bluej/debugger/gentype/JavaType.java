package bluej.debugger.gentype;

/**
 * A Java type: a primitive type or a class type. Its string is the type's source name.
 */
public abstract class JavaType
{
    /**
     * Whether this is a primitive type (or void).
     */
    public abstract boolean isPrimitive();

    /**
     * The type's name as it is written in source code.
     */
    @Override
    public abstract String toString();
}
