package bluej.views;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/**
 * A view of a member of a class.
 */
public abstract class MemberView
{
    private final Member member;

    protected MemberView(Member member)
    {
        this.member = member;
    }

    /**
     * The member's modifier bits.
     */
    public int getModifiers()
    {
        return member.getModifiers();
    }

    /**
     * Whether the member is static.
     */
    public boolean isStatic()
    {
        return Modifier.isStatic(getModifiers());
    }

    /**
     * The declaration's modifiers followed by a space, or nothing.
     */
    protected String getModifierText()
    {
        String mods = Modifier.toString(getModifiers());
        return mods.isEmpty() ? "" : mods + " ";
    }

    /**
     * A short description of the member, as a declaration reads.
     */
    public abstract String getShortDesc();
}
