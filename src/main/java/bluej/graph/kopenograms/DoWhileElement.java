package bluej.graph.kopenograms;

import java.awt.Graphics2D;

/**
 * Represents a do-while loop. Adds the up-arrow to the LoopElement class.
 */
public class DoWhileElement extends LoopElement {
    
    /**
     * @param label the condition of the loop
     * @param parent the element holding the loop
     */
    public DoWhileElement(String label, AKopenogramElement parent) {
        super(label, parent);
    }
    
    protected void paintBottom(Graphics2D painter) {
        super.paintBottom(painter);
        paintBottomArrow(painter, "image.kopen.upArrow");
    }
}
