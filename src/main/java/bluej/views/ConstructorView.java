package bluej.views;

import java.lang.reflect.Constructor;

/**
 * A view of a constructor.
 */
public class ConstructorView extends CallableView
{
    private final Constructor<?> cons;

    ConstructorView(Constructor<?> cons)
    {
        super(cons);
        this.cons = cons;
    }

    /**
     * The signature: the class's simple name and the parameter types, as "Foo(int)".
     */
    public String getSignature()
    {
        return getSignature(cons.getDeclaringClass().getSimpleName());
    }

    @Override
    public String getShortDesc()
    {
        return getModifierText() + getSignature();
    }
}
