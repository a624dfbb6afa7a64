package bluej.parser.entity;

import bluej.debugger.gentype.GenTypeClass;

/**
 * A type that a name in source code resolves to.
 */
public class TypeEntity
{
    private final GenTypeClass classType;

    public TypeEntity(GenTypeClass classType)
    {
        this.classType = classType;
    }

    /**
     * The class type.
     */
    public GenTypeClass getClassType()
    {
        return classType;
    }
}
