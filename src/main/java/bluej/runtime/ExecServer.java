package bluej.runtime;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main class of the project's VM. Its main thread stops at a breakpoint in
 * {@link #vmStarted()} and stays there; the IDE invokes the static methods below on it.
 */
public class ExecServer
{
    private static ClassLoader loader = ExecServer.class.getClassLoader();
    private static final Map<String, Object> objects = new HashMap<>();
    /** The project loaders that newLoader made. */
    private static final List<ClassLoader> loaders = new ArrayList<>();

    /**
     * Start the VM's server.
     */
    public static void main(String[] args)
    {
        vmStarted();
    }

    /**
     * The IDE keeps the main thread at a breakpoint here.
     */
    public static void vmStarted()
    {
        // The breakpoint's location.
    }

    /**
     * Replace the class loader of the project's classes by a new one over the folder.
     */
    public static void newLoader(String dir) throws Exception
    {
        loader = new URLClassLoader(new URL[] {new File(dir).toURI().toURL()},
                ExecServer.class.getClassLoader());
        loaders.add(loader);
    }

    /**
     * Load a shell class and create its instance, which runs the shell's code. If the project
     * classes of the named objects all come from one project loader, that loader loads the
     * shell, so that objects kept on the bench across a recompile fit the shell's types; else
     * the current project loader does.
     * 
     * @param benchNames the names of the objects that the shell reads, joined by ","
     */
    public static Object runShell(String className, String benchNames) throws Throwable
    {
        ClassLoader shellLoader = null;
        for (String name : benchNames.split(",")) {
            Object value = objects.get(name);
            ClassLoader l = value == null ? null : value.getClass().getClassLoader();
            if (loaders.contains(l)) {
                shellLoader = shellLoader == null || shellLoader == l ? l : loader;
            }
        }
        try {
            return Class.forName(className, true, shellLoader == null ? loader : shellLoader)
                    .getDeclaredConstructor().newInstance();
        }
        catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
    }

    /**
     * Put an object into the object table under a name.
     */
    public static void putObject(String name, Object value)
    {
        objects.put(name, value);
    }

    /**
     * Get the object of a name from the object table, typed as the shell's variable is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String name)
    {
        return (T) objects.get(name);
    }

    /**
     * Box a primitive value given as its type's name and its text.
     */
    public static Object box(String type, String value)
    {
        switch (type) {
            case "boolean": return Boolean.valueOf(value);
            case "byte": return Byte.valueOf(value);
            case "char": return value.charAt(0);
            case "short": return Short.valueOf(value);
            case "int": return Integer.valueOf(value);
            case "long": return Long.valueOf(value);
            case "float": return Float.valueOf(value);
            default: return Double.valueOf(value);
        }
    }
}
