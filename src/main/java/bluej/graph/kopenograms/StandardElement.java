package bluej.graph.kopenograms;

import java.awt.Graphics2D;

/**
 * This class is an abstract class to represent classes like 
 * IfBranchElement, MethodElement, etc.
 * They have mostly just a head color, body color and a label.
 * This class should help to avoid duplicated code.
 */
public abstract class StandardElement extends AKopenogramElement {
    
    
    public StandardElement(String title, AKopenogramElement parent) {
        super(title, parent);
    }
    
    /**
     * Calls :
     * preparePaintPos();
     * paintHead(painter);
     * paintBody(painter);
     * setLastPaintedElement(this);
     */
    protected void paint(Graphics2D painter) {
        // The order matters. The position must be set before the head reads X/Y, and the body's
        // subelements change the last painted element, so this element resets it at the end.
        preparePaintPos();
        paintHead(painter);
        paintBody(painter);
        setLastPaintedElement(this);
    }
}
