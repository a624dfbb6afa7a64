package bluej.graph.kopenograms;

/**
 * Represents a clause of an if: "if", "else if" or "else" with its 
 * statements. The clauses of an if are painted side by side. It's the
 * superclass of SwitchBranchElement.
 */
public class IfBranchElement extends StandardElement {
    
    private IfElement superElement; // The if this clause belongs to
    
    /**
     * @param title the condition of the clause, or "else"
     * @param parent the element holding the if
     * @param superElement the if this clause belongs to
     */
    public IfBranchElement(String title, AKopenogramElement parent, 
            IfElement superElement) {
        super(title, parent);
        this.superElement = superElement;
        setHeadColor(superElement.getHeadColor());
        setBodyColor(superElement.getBodyColor());
    }
    
    /**
     * The first clause starts at the top left of its if.
     * Every other clause is placed right of the last painted one, the 
     * clause before it.
     */
    protected void preparePaintPos() {
        AKopenogramElement last = getLastPaintedElement();
        if (last == superElement) {
            setX(superElement.getX());
        }
        else {
            setX(last.getX() + last.getWidth());
        }
        setY(superElement.getY());
    }
    
    /**
     * The label of a labelled if is painted by the if, above all clauses.
     */
    protected int getLabelHeight() {
        return 0;
    }
}
