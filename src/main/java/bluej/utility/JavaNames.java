package bluej.utility;

import javax.lang.model.SourceVersion;

/**
 * Checks on Java names.
 */
public final class JavaNames
{
    private JavaNames() {}

    /**
     * Whether the string is a Java identifier that is not a keyword.
     */
    public static boolean isIdentifier(String str)
    {
        return SourceVersion.isIdentifier(str) && !SourceVersion.isKeyword(str);
    }
}
