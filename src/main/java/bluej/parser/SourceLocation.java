package bluej.parser;

/**
 * A position in a source text: lines count from 1, columns from 0.
 */
public class SourceLocation
{
    private final int line;
    private final int column;

    public SourceLocation(int line, int column)
    {
        this.line = line;
        this.column = column;
    }

    /** The line, from 1. */
    public int getLine()
    {
        return line;
    }

    /** The column (character offset in the line), from 0. */
    public int getColumn()
    {
        return column;
    }
}
