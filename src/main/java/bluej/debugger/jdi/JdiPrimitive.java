package bluej.debugger.jdi;

import bluej.debugger.DebuggerClass;
import bluej.debugger.DebuggerField;
import bluej.debugger.DebuggerObject;
import bluej.debugger.gentype.JavaPrimitiveType;
import bluej.debugger.gentype.JavaType;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;

import java.util.Collections;
import java.util.List;

/**
 * A wrapper for a primitive value in the remote JVM. If a VM exists, the value
 * is also held as a wrapper object in the remote JVM.
 * 
 */
public class JdiPrimitive extends DebuggerObject
{
    private PrimitiveValue primitiveValue;
    private ObjectReference wrapperObj;


    /**
     * Always builds a new wrapper, so each call may box the value again in the remote VM.
     */
    public static JdiPrimitive getDebuggerObject(PrimitiveValue pv)
    {
        return new JdiPrimitive(pv);
    }
    
    /**
     * Wrap the given primitive value, and box it in the remote VM if one exists.
     */
    private JdiPrimitive(PrimitiveValue pv)
    {
        primitiveValue = pv;
        // Stays null when no VM exists; getObjectReference then returns null for this value.
        wrapperObj = VMReference.wrapPrimitiveIfVMExists(primitiveValue);
    }

    @Override
    protected void finalize()
    {
        // Once this wrapper is collected locally, the remote VM may collect the boxed object
        // again. Nothing needs releasing when no VM existed at construction.
        if(wrapperObj != null)
        {
            wrapperObj.enableCollection();
        }
    }

    /**
     * Get the string representation of the underlying value.
     */
    @Override
    public String toString()
    {
        return JdiUtils.getJdiUtils().getValueString(primitiveValue);
    }

    @Override
    public String getClassName()
    {
        // Yields the primitive type name, for example "int". getGenType relies on this name
        // resolving through getPrimitiveByName.
        return primitiveValue.type().name();
    }

    /**
     * Get a reference to the class of this object.
     * 
     * @return a class reference
     */
    @Override
    public DebuggerClass getClassRef()
    {
        return new JdiClass(primitiveValue.type());
    }

    /**
     * Get the class of this object.
     */
    @Override
    public JavaType getGenType()
    {
        return JavaPrimitiveType.getPrimitiveByName(getClassName());
    }

    /**
     * Check whether this object reference refers to an array. A primitive
     * value never does.
     */
    @Override
    public boolean isArray()
    {
        return false;
    }

    /**
     * Check whether this object reference was explicitly set to null (or None)
     * as its value.
     * 
     * @return true if this wraps a null object
     */
    @Override
    public boolean isNullObject()
    {
        return false;
    }
    
    /**
     * Check whether this object reference is a primitive value
     * 
     * @return true if this wraps a primitive object
     */
    @Override
    public boolean isPrimitive()
    {
        return true;
    }

    @Override
    public String getPrimitiveValueString()
    {
        return primitiveValue.toString();
    }
    // ---- array access ---

    /**
     * Get the number of elements in this array. Return -1 if the underlying
     * object is not an array.
     * 
     * @return the number of array elements
     */
    @Override
    public int getElementCount()
    {
        // -1 is the "not an array" marker that callers test for.
        return -1;
    }

    /**
     * Get the base type of the elements of the array. (If the object is not an array
     * the result is undefined).
     */
    @Override
    public JavaType getElementType()
    {
        return null;
    }

    /**
     * Get the value of an array element. Return null if the underlying
     * object is not an array.
     * 
     * @param index
     *            the element index
     * @return the value of the element
     */
    @Override
    public DebuggerObject getElementObject(int index)
    {
        return null;
    }

    /**
     * Get the value of an array element as a String (for basic types).
     * 
     * @param index
     *            the element index
     * @return the value of the element
     */
    @Override
    public String getElementValueString(int index)
    {
        return null;
    }

    // ---- field access ---
    
    @Override
    public ObjectReference getObjectReference()
    {
        return wrapperObj;
    }
    
    /**
     * Get list of fields in this object.
     * 
     * @return a list of DebuggerField objects.
     */
    @Override
    public List<DebuggerField> getFields()
    {
        return Collections.emptyList();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        JdiPrimitive other = (JdiPrimitive) o;
        // Equality and hashCode use only the primitive value. Two wrappers of the same value are
        // equal even if their remote boxed objects differ.
        return primitiveValue.equals(other.primitiveValue);
    }

    @Override
    public int hashCode()
    {
        return primitiveValue.hashCode();
    }
}
