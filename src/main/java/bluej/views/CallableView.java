package bluej.views;

import java.lang.reflect.Executable;

/**
 * A view of a constructor or method.
 */
public abstract class CallableView extends MemberView
{
    private final Executable executable;

    protected CallableView(Executable executable)
    {
        super(executable);
        this.executable = executable;
    }

    /**
     * The parameter types of the member.
     */
    public Class<?>[] getParameters()
    {
        return executable.getParameterTypes();
    }

    /**
     * The member's signature: its name and its parameter types, as "name(int, java.lang.String)".
     */
    protected String getSignature(String name)
    {
        StringBuilder signature = new StringBuilder(name).append("(");
        Class<?>[] params = getParameters();
        for (int i = 0; i < params.length; i++) {
            signature.append(i > 0 ? ", " : "").append(params[i].getTypeName());
        }
        return signature.append(")").toString();
    }
}
