package bluej.parser;

/**
 * A stretch of source text from a start location to an end location (just after its last
 * character).
 */
public class SourceSpan
{
    private final SourceLocation start;
    private final SourceLocation end;

    public SourceSpan(SourceLocation start, SourceLocation end)
    {
        this.start = start;
        this.end = end;
    }

    /** The start line, from 1. */
    public int getStartLine()
    {
        return start.getLine();
    }

    /** The start column, from 0. */
    public int getStartColumn()
    {
        return start.getColumn();
    }

    /** The end line, from 1. */
    public int getEndLine()
    {
        return end.getLine();
    }

    /** The end column, from 0. */
    public int getEndColumn()
    {
        return end.getColumn();
    }
}
