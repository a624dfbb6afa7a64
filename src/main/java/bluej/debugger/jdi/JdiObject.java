/*
 * Wraps a JDI object reference, or null together with the type that null stands for, behind the
 * debugger's value interface. A primitive value is sent on to JdiPrimitive instead. While a
 * wrapper lives, the VM object's collection stays disabled, and finalize enables it again. Type
 * names from JDI are mapped through getType to shared primitive types or new class types. Fields
 * are wrapped with their owning object, so each field's value is read again on every call.
 */
package bluej.debugger.jdi;

import bluej.debugger.DebuggerClass;
import bluej.debugger.DebuggerField;
import bluej.debugger.DebuggerObject;
import bluej.debugger.gentype.GenTypeClass;
import bluej.debugger.gentype.JavaPrimitiveType;
import bluej.debugger.gentype.JavaType;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of the project's VM, or null. The object's collection is disabled while this
 * wrapper lives.
 */
public class JdiObject extends DebuggerObject
{
    private final ObjectReference obj;
    /**
     * Used only when obj is null: it is the type that getClassName and getGenType report for that
     * null value.
     */
    private final JavaType nullType;

    /**
     * Wrap a value: a primitive becomes a {@link JdiPrimitive}, anything else a JdiObject.
     * 
     * @param type the type of a null value
     */
    public static DebuggerObject getDebuggerObject(Value value, JavaType type)
    {
        // A null value is not a PrimitiveValue, so it falls through to the cast and is wrapped
        // here with the caller's type.
        if (value instanceof PrimitiveValue) {
            return JdiPrimitive.getDebuggerObject((PrimitiveValue) value);
        }
        return new JdiObject((ObjectReference) value, type);
    }

    private JdiObject(ObjectReference obj, JavaType nullType)
    {
        this.obj = obj;
        this.nullType = nullType;
        if (obj != null) {
            obj.disableCollection();
        }
    }

    /**
     * Runs when the wrapper is garbage collected and pairs with the constructor's
     * disableCollection, letting the VM reclaim the object again.
     */
    @Override
    protected void finalize()
    {
        if (obj != null) {
            try {
                obj.enableCollection();
            }
            catch (RuntimeException e) {
                // the VM is gone
            }
        }
    }

    /**
     * Get the type that a JDI type name stands for.
     */
    static JavaType getType(String typeName)
    {
        // Primitive names and "void" resolve to the shared JavaPrimitiveType instances; any other
        // name, such as "int[]" or "java.lang.String", becomes a new GenTypeClass.
        JavaType primitive = JavaPrimitiveType.getPrimitiveByName(typeName);
        return primitive != null ? primitive : new GenTypeClass(typeName);
    }

    @Override
    public String getClassName()
    {
        // String.valueOf turns a null nullType into the text "null" instead of throwing.
        return obj == null ? String.valueOf(nullType) : obj.referenceType().name();
    }

    @Override
    public DebuggerClass getClassRef()
    {
        return obj == null ? null : new JdiClass(obj.referenceType());
    }

    @Override
    public JavaType getGenType()
    {
        return obj == null ? nullType : getType(obj.referenceType().name());
    }

    @Override
    public boolean isArray()
    {
        return obj instanceof ArrayReference;
    }

    @Override
    public boolean isNullObject()
    {
        return obj == null;
    }

    @Override
    public boolean isPrimitive()
    {
        return false;
    }

    @Override
    public String getPrimitiveValueString()
    {
        // Only strings give text here, with their quotes kept, so a string hi yields "hi" in
        // quotes; other objects and null yield null.
        return obj instanceof StringReference ? JdiUtils.getJdiUtils().getValueString(obj) : null;
    }

    @Override
    public int getElementCount()
    {
        // Non-arrays, null included, report -1, which keeps them apart from an empty array of
        // length 0.
        return isArray() ? ((ArrayReference) obj).length() : -1;
    }

    @Override
    public JavaType getElementType()
    {
        // componentTypeName gives, for example, "int" for an int[] and "java.lang.String" for a
        // String[], and getType maps these to a primitive or class type.
        return isArray() ? getType(((ArrayType) obj.referenceType()).componentTypeName()) : null;
    }

    @Override
    public DebuggerObject getElementObject(int index)
    {
        // The array's element type is passed on, so a null element still reports the component
        // type.
        return isArray() ? getDebuggerObject(((ArrayReference) obj).getValue(index), getElementType()) : null;
    }

    @Override
    public String getElementValueString(int index)
    {
        return isArray() ? JdiUtils.getJdiUtils().getValueString(((ArrayReference) obj).getValue(index)) : null;
    }

    @Override
    public ObjectReference getObjectReference()
    {
        return obj;
    }

    @Override
    public List<DebuggerField> getFields()
    {
        // A null object yields an empty list.
        List<DebuggerField> fields = new ArrayList<>();
        if (obj != null) {
            for (Field field : obj.referenceType().fields()) {
                fields.add(new JdiField(field, obj));
            }
        }
        return fields;
    }

    @Override
    public String toString()
    {
        // Null gives "null", a string its quoted text, and any other object "<object reference>".
        return JdiUtils.getJdiUtils().getValueString(obj);
    }

    /**
     * A field of an object of the VM.
     */
    private static class JdiField extends DebuggerField
    {
        private final Field field;
        /**
         * The object whose field this is; values are read from it at call time, not when the
         * wrapper is made.
         */
        private final ObjectReference owner;

        JdiField(Field field, ObjectReference owner)
        {
            this.field = field;
            this.owner = owner;
        }

        @Override
        public String getName()
        {
            return field.name();
        }

        @Override
        public JavaType getType()
        {
            return JdiObject.getType(field.typeName());
        }

        @Override
        public int getModifiers()
        {
            return field.modifiers();
        }

        @Override
        public String getValueString()
        {
            return JdiUtils.getJdiUtils().getValueString(owner.getValue(field));
        }

        @Override
        public DebuggerObject getValueObject(JavaType ifType)
        {
            // The field's declared type goes with the value, so a null field value still reports
            // that type.
            return getDebuggerObject(owner.getValue(field), getType());
        }

        @Override
        public DebuggerClass getDeclaringClass()
        {
            return new JdiClass(field.declaringType());
        }

        @Override
        public boolean isHidden()
        {
            return false;
        }
    }
}
