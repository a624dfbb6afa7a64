package bluej.views;

import java.lang.reflect.Method;

/**
 * A view of a method.
 */
public class MethodView extends CallableView
{
    private final Method method;

    MethodView(Method method)
    {
        super(method);
        this.method = method;
    }

    /**
     * The method's name.
     */
    public String getName()
    {
        return method.getName();
    }

    /**
     * The method's return type.
     */
    public Class<?> getReturnType()
    {
        return method.getReturnType();
    }

    /**
     * The call signature: the name and the parameter types, as "foo(int, java.lang.String)".
     */
    public String getCallSignature()
    {
        return getSignature(method.getName());
    }

    @Override
    public String getShortDesc()
    {
        return getModifierText() + method.getReturnType().getTypeName() + " " + getCallSignature();
    }
}
