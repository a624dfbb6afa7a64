package bluej.debugger;

import bluej.debugger.gentype.JavaType;

/**
 * A DebuggerField represents a field in a DebugVar object. We wrap it here so
 * that the debugger package is less tightly coupled to the JDI debugger
 * implementation.
 * 
 *
 */
public abstract class DebuggerField
{
    /**
     * Get the name of the field.
     */
    public abstract String getName();

    /**
     * Get the type of the field.
     */
    public abstract JavaType getType();

    /**
     * Get the modifier bits for the field.
     */
    public abstract int getModifiers();

    /**
     * Get the value of the field as a string.
     */
    public abstract String getValueString();

    /**
     * Get the value of the field, as a DebuggerObject wrapper. `ifType' is a
     * hint for the field type to be obtained (it only needs to be supplied when
     * getting at a field without an object, e.g. a variable in a stack frame).
     */
    public abstract DebuggerObject getValueObject(JavaType ifType);

    /**
     * Get a class reference for the class in which this field is declared.
     */
    public abstract DebuggerClass getDeclaringClass();

    /**
     * Get the name of the class in which this field is declared.
     */
    public String getDeclaringClassName()
    {
        // Throws if getDeclaringClass returns null, so implementations must always supply a class.
        return getDeclaringClass().getName();
    }

    /**
     * Is this field hidden due to runtime field instrumentation?
     */
    public abstract boolean isHidden();

    /**
     * Is this field of a reference type?
     */
    public boolean isReferenceType()
    {
        // Every non-primitive type counts as a reference type here, including arrays.
        return !getType().isPrimitive();
    }

    /**
     * Is this field of a primitive type?
     */
    public boolean isPrimitive()
    {
        return getType().isPrimitive();
    }

    /**
     * Is this field null? (Only relevant for reference types).
     */
    public boolean isNull()
    {
        // Decided from the display text alone: true exactly when getValueString returns "null". A
        // null reference must be rendered as that text for this to work.
        return getValueString().equals("null");
    }
}
