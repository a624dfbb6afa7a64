package bluej.graph.kopenograms;

import java.awt.Graphics2D;
import java.util.List;

/**
 * Represents an if statement with all its "else if" and "else" clauses. 
 * It has no head of its own: the clauses are its nested elements, painted
 * side by side, each with its condition in its head. It's the superclass 
 * of SwitchElement, whose cases are the clauses.
 */
public class IfElement extends AKopenogramElement {
    
    private boolean inClause = false; // If an "else" clause is being solved
    private boolean prepared = false; // If the clauses are measured
    
    /**
     * @param title the title of the element, not painted
     * @param parent the element holding the if
     */
    public IfElement(String title, AKopenogramElement parent) {
        super(title, parent);
        setHeadColor(KopenColors.DECS_DARK);
        setBodyColor(KopenColors.DECS_LIGHT);
        setHeadHeight(0);
    }
    
    /**
     * Adds a clause, to the right of the clauses added before.
     * @param clause the clause to add
     */
    public void addClause(IfBranchElement clause) {
        addElement(clause);
    }
    
    /**
     * Marks that an "else" clause of this element is being solved, so an 
     * if met now is a clause of this element.
     */
    public void startClause() {
        inClause = true;
    }
    
    /**
     * Marks that the statements of a clause are visited, so an if met now
     * is a new element.
     */
    public void stopClause() {
        inClause = false;
    }
    
    /**
     * @return if an "else" clause of this element is being solved
     */
    public boolean inClause() {
        return inClause;
    }
    
    /**
     * Places the element, paints its label, shares its width among the
     * clauses and paints them.
     */
    protected void paint(Graphics2D painter) {
        preparePaintPos();
        // The label goes on top of the reserved space, above a switch bar.
        int clausesY = getY();
        setY(clausesY - getHeadHeight() - getLabelHeight());
        paintLabel(painter);
        setY(clausesY);
        List<AKopenogramElement> clauses = getSubelements();
        int extra = getWidth();
        for (AKopenogramElement clause : clauses) {
            extra -= clause.getWidth();
        }
        // Every clause gets an equal share of the room left, the last one
        // also the rest of the division.
        for (int i = 0; i < clauses.size(); i++) {
            AKopenogramElement clause = clauses.get(i);
            int share = extra / clauses.size();
            if (i == clauses.size() - 1) {
                share += extra % clauses.size();
            }
            clause.setWidth(clause.getWidth() + share);
        }
        setLastPaintedElement(this);
        paintSubelements(painter);
        setLastPaintedElement(this);
    }
    
    /**
     * Places the element like any other; its clauses start below its label.
     */
    protected void preparePaintPos() {
        super.preparePaintPos();
        setY(getY() + getLabelHeight());
    }
    
    /**
     * Measures the clauses once, gives them all the body of the highest
     * one, and takes their widths side by side.
     */
    protected void prepareDimensions() {
        if (prepared) {
            return;
        }
        prepared = true;
        int width = 0;
        int bodyHeight = 0;
        for (AKopenogramElement clause : getSubelements()) {
            clause.prepareDimensions();
            width += clause.getWidth();
            bodyHeight = Math.max(bodyHeight, clause.getBodyHeight());
        }
        int clauseHeight = 0;
        for (AKopenogramElement clause : getSubelements()) {
            clause.setBodyHeight(bodyHeight);
            clauseHeight = Math.max(clauseHeight, clause.getHeight());
        }
        setWidth(Math.max(getWidth(), width));
        setBodyHeight(clauseHeight);
    }
}
