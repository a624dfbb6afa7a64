package bluej.debugger.gentype;

import java.util.Arrays;

/**
 * A primitive type, or void.
 */
public class JavaPrimitiveType extends JavaType
{
    /** The primitive type names and void, sorted, so that void comes last. */
    public static final String[] primitives = {"boolean", "byte", "char", "double", "float", "int",
            "long", "short", "void"};

    private static final JavaPrimitiveType[] types = new JavaPrimitiveType[primitives.length];

    static {
        for (int i = 0; i < primitives.length; i++) {
            types[i] = new JavaPrimitiveType(primitives[i]);
        }
    }

    private final String name;

    private JavaPrimitiveType(String name)
    {
        this.name = name;
    }

    /**
     * Get the primitive type of the given name, or null if it names none.
     */
    public static JavaPrimitiveType getPrimitiveByName(String name)
    {
        int index = Arrays.binarySearch(primitives, name);
        return index >= 0 ? types[index] : null;
    }

    /**
     * Get the void type.
     */
    public static JavaPrimitiveType getVoid()
    {
        return getPrimitiveByName("void");
    }

    @Override
    public boolean isPrimitive()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
