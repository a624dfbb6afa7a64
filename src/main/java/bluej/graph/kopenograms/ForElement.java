package bluej.graph.kopenograms;

import java.awt.Graphics2D;

/**
 * Represents a for loop, also the enhanced one. Adds the up-arrow to the
 * LoopElement class.
 */
public class ForElement extends LoopElement {
    
    /**
     * @param label the head of the loop
     * @param parent the element holding the loop
     */
    public ForElement(String label, AKopenogramElement parent) {
        super(label, parent);
    }
    
    protected void paintBottom(Graphics2D painter) {
        super.paintBottom(painter);
        paintBottomArrow(painter, "image.kopen.upArrow");
    }
}
