package bluej.testmgr.record;

/**
 * The record of one evaluation: the expression as recorded code writes it, and the bench name
 * that its value gets. Its statement is what a recording writes into the new member's body.
 */
public class InvokerRecord
{
    private static final String SEPARATOR = "@";

    private final String expression;
    private String benchName;

    /**
     * @param expression the expression, with the bench objects' record names
     */
    public InvokerRecord(String expression)
    {
        this.expression = expression;
    }

    /**
     * Set the name under which the value stands on the bench. A name such as "final@int@x"
     * or "int@x" declares a local variable; a plain name assigns to it.
     * 
     * @param type the value's type; the name alone decides the statement
     */
    public void setBenchName(String name, String type)
    {
        benchName = name;
    }

    /**
     * The recorded expression.
     */
    public String getExpression()
    {
        return expression;
    }

    /**
     * The statement that this record stands for: "final int x = expr;", "int x = expr;",
     * "x = expr;" or "expr;".
     */
    public String toStatement()
    {
        if (benchName == null || benchName.isEmpty()) {
            return expression + ";";
        }
        return benchName.replace(SEPARATOR, " ") + " = " + expression + ";";
    }

    @Override
    public String toString()
    {
        return toStatement();
    }
}
