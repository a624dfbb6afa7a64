package bluej.debugger;

import bluej.debugger.gentype.JavaType;

import com.sun.jdi.ObjectReference;

import java.util.List;

/**
 * A value in the project's VM: an object, an array, null or a primitive value.
 */
public abstract class DebuggerObject
{
    /** The name of the value's class. */
    public abstract String getClassName();

    /** The value's class. */
    public abstract DebuggerClass getClassRef();

    /** The value's type. */
    public abstract JavaType getGenType();

    /** Whether the value is an array. */
    public abstract boolean isArray();

    /** Whether the value is null. */
    public abstract boolean isNullObject();

    /** Whether the value is a primitive value. */
    public abstract boolean isPrimitive();

    /** The value's text if it is a primitive or a string, else null. */
    public abstract String getPrimitiveValueString();

    /** The number of array elements, or -1 if this is no array. */
    public abstract int getElementCount();

    /** The array's element type. */
    public abstract JavaType getElementType();

    /** An array element. */
    public abstract DebuggerObject getElementObject(int index);

    /** An array element's text. */
    public abstract String getElementValueString(int index);

    /** The object in the VM (for a primitive, its boxed copy), or null. */
    public abstract ObjectReference getObjectReference();

    /** The value's fields. */
    public abstract List<DebuggerField> getFields();

    /**
     * Get the field of the given index.
     */
    public DebuggerField getField(int index)
    {
        return getFields().get(index);
    }
}
