package bluej.debugger.gentype;

/**
 * A class, interface or array type, known by its binary name.
 */
public class GenTypeClass extends JavaType
{
    private final String binaryName;

    /**
     * @param binaryName the name as a class loader knows it, such as "java.util.Map$Entry"
     */
    public GenTypeClass(String binaryName)
    {
        this.binaryName = binaryName;
    }

    /**
     * The name as a class loader knows it, such as "java.util.Map$Entry".
     */
    public String classloaderName()
    {
        return binaryName;
    }

    @Override
    public boolean isPrimitive()
    {
        return false;
    }

    @Override
    public String toString()
    {
        return binaryName.replace('$', '.');
    }
}
