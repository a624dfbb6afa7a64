/*
 * Describes a reflected field for member lists, answering its name and a declaration-like text
 * built from modifiers, type name and name, such as "private int count".
 */
package bluej.views;

import java.lang.reflect.Field;

/**
 * A view of a field.
 */
public class FieldView extends MemberView
{
    private final Field field;

    FieldView(Field field)
    {
        super(field);
        this.field = field;
    }

    /**
     * The field's name.
     */
    public String getName()
    {
        return field.getName();
    }

    @Override
    public String getShortDesc()
    {
        return getModifierText() + field.getType().getTypeName() + " " + field.getName();
    }
}
