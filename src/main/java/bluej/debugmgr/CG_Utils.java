package bluej.debugmgr;

import bluej.debugger.gentype.JavaPrimitiveType;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;

import java.util.List;

/**
 * Utility class for the CG. 
 *
 */

public class CG_Utils {
    /**
     * Private constructor: CG_Utils is used only statically
     */
    private CG_Utils() {
        
    }
    
    /**
     * Some of the types are vital to each project. Here they are
     * hard-coded:
     */
    private static final String[] permanentTypes = new String[]{
        "java.lang.Object", "java.lang.String", "java.util.",
        "java.util.function."};
    
    /**
     * Primitive types are used all the time.
     */
    private static final String[] primitiveTypes = JavaPrimitiveType.primitives;

    /**
     * Obtain names of available annotatinos
     * @return String array of annotation names
     */
    
    public static String[] getAvailableAnnotations(){
        // A new array on each call, so callers may change it freely. The first three are plain
        // annotation names and the rest are fully qualified JUnit names.
        return new String[] {"Override","Deprecated","SuppressWarnings","org.junit.After",
                "org.junit.Before","org.junit.Test","org.junit.Rule","org.junit.Ignore"};
    }

    /**
     * Obtain names of available types: primitive types, current package
     * and Java-defined types.
     * @param pmf Package Manager Frame instance that contains current package info.
     * @return String array of available type names.
     */
    public static String[] getAvailableTypes(PkgMgrFrame pmf) 
    {
        String[] packageTypes = getPackageDefinedTypes(pmf);
        // Sized to hold the three groups exactly, in this order: primitives, package classes,
        // permanent types. With P primitives and K package classes, the package classes start at
        // index P and the permanent types at P+K.
        String[] types = new String[
            packageTypes.length + permanentTypes.length + primitiveTypes.length];
        
        // Add primitives first:
        int i = 0;
        for (int j = 0; j < primitiveTypes.length; j++, i++) {
            types[i] = primitiveTypes[j];
        }
        // Add package-defined types:
        for (int j = 0, nextPackage = primitiveTypes.length; 
             j < packageTypes.length; j++, nextPackage++) {
            types[nextPackage] = packageTypes[j];
        }
        // Finally, add permanent, often-used types: java.lang.Object, java.lang.String, utility classes
        for (int j = 0, nextPermanent = packageTypes.length + primitiveTypes.length;
            j < permanentTypes.length; j++, nextPermanent++) {
            types[nextPermanent] = permanentTypes[j];
        }
        return types;
    }

    /**
     * Get package defined type names. They basically are taken from package
     * manager frame and represent currently defined classes, test classes excluded.
     * @param pmf Package Manager Frame instance that contains current package info.
     * @return String array of the display names of the package classes.
     */
    private static String[] getPackageDefinedTypes(PkgMgrFrame pmf)
    {
        List<ClassTarget> targets = pmf.getPackage().getClassTargets();
        // Test classes are taken out before names are collected, so only ordinary classes are
        // offered as types.
        targets.removeAll(pmf.getPackage().getTestTargets());
        String[] names = new String[targets.size()];
        for (int i = 0; i < targets.size(); i++) {
            names[i] = targets.get(i).getDisplayName();
        }
        return names;
    }
    
    

    /**
     * Get Object Bench names.
     * @param pmf Package Manager Frame instance that contains current package info.
     * @return String array of names of the objects currently defined in the bench.
     */
    public static String[] getObjectBenchObjects(PkgMgrFrame pmf)
    {
        List<ObjectWrapper> ows = pmf.getObjectBench().getObjects();
        String[] objects = new String[ows.size()];
        int i = 0;
        for (ObjectWrapper ow : ows) {
            // Names appear in the order the bench lists its objects.
            objects[i++] = ow.getName();
        }
        return objects;
    }
    
    
}
