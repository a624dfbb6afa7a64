package bluej.utility;

import bluej.parser.entity.TypeEntity;

/**
 * Helpers for Java types and their names.
 */
public final class JavaUtils
{
    private JavaUtils() {}

    /**
     * Get the class that a type name names in java.lang ("String", "java.lang.String",
     * "String[]"), or null if it names none.
     */
    public static Class<?> getClass4JavaLangPkgClass(String type)
    {
        if (type == null) {
            return null;
        }
        String name = type.trim();
        if (name.endsWith("[]")) {
            Class<?> element = getClass4JavaLangPkgClass(name.substring(0, name.length() - 2));
            return element == null ? null : element.arrayType();
        }
        if (name.startsWith("java.lang.")) {
            name = name.substring("java.lang.".length());
        }
        if (name.isEmpty() || name.contains(".")) {
            return null;
        }
        try {
            return Class.forName("java.lang." + name);
        }
        catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * Get the name of a type as it is written in member signatures.
     */
    public static String getFQTypeName(Class<?> cl)
    {
        return cl.getTypeName();
    }

    /**
     * Load the class of a type entity, or null if it cannot be loaded.
     */
    public static Class<?> getClass4TypeEntity(TypeEntity te)
    {
        try {
            return Class.forName(te.getClassType().classloaderName(), false, JavaUtils.class.getClassLoader());
        }
        catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
