package bluej.graph.kopenograms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages a list of Kopenograms, enabling to check if a class has an
 * existing Kopenogram and if the kopenogram for a class is empty. 
 */
public class KopenogramStock {

    /**
     * Shared by all callers, keyed by simple class name. addClass must run before addMethod for a
     * key.
     */
    private static Map<String, List<MethodElement>> kopenograms;

    static {
        kopenograms = new HashMap<String, List<MethodElement>>();
    }

    public static void addClass(String clazz) {
        // Calling this again for the same name replaces its list, dropping any methods added
        // before.
        kopenograms.put(clazz, new ArrayList<MethodElement>());
    }

    /**
     * The class must have been added first, or get returns null and add throws a
     * NullPointerException.
     */
    public static void addMethod(String clazz, MethodElement method) {
        kopenograms.get(clazz).add(method);
    }

    public static List<MethodElement> getMethodSet(String clazz) {
        return kopenograms.get(clazz);
    }

    /**
     * Returns true only when no list exists for the name. A registered class with no methods is
     * not empty.
     */
    public static boolean isEmpty(String className) {
        // Keys are simple names, so "a.b.Foo" is looked up as "Foo". A name without dots is used
        // whole.
        String[] splittedClassName = className.split("\\.");
        String simpleName = splittedClassName[splittedClassName.length - 1];
        return kopenograms.get(simpleName) == null;
    }

    /**
     * The constructor is kept private, as this class should only be
     * ever used in a static way.
     */
    private KopenogramStock() {}
}
