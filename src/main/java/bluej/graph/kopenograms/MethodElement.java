package bluej.graph.kopenograms;

import java.awt.Graphics2D;

/**
 * The MethodElement represents a java method or constructor. Adds 
 * nothing more to StandardElement than its colors and its fixed
 * start position.
 */
public class MethodElement extends StandardElement {
    
    public MethodElement(String label, AKopenogramElement parent) {
        super(label, parent);
        setHeadColor(KopenColors.METHOD_DARK);
        setBodyColor(KopenColors.METHOD_LIGHT);
    }
    
    /**
     * Calls the superclass paint method. (Does nothing else, yet)
     */
    public void paint(Graphics2D painter) {
        super.paint(painter);
    }
    
    /**
     * The method element has to start in the upper left corner.
     */
    protected void preparePaintPos() {
        // Always the origin, whatever the parent's position, because the method is the outermost
        // block.
        setX(0);
        setY(0);
    }
}
