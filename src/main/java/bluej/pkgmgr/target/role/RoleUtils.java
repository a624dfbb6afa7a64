package bluej.pkgmgr.target.role;

/**
 * Helpers for the roles' source edits.
 */
public final class RoleUtils
{
    private RoleUtils() {}

    /**
     * One level of indentation: four spaces.
     */
    public static String getIndentString()
    {
        return "    ";
    }
}
