package bluej.graph.kopenograms;

import java.awt.Graphics2D;

/**
 * Represents a while loop. Adds the up-arrow to the LoopElement
 * class.
 */
public class WhileElement extends LoopElement {
    
    public WhileElement(String label, AKopenogramElement parent) {
        super(label, parent);
    }
    
    protected void paintBottom(Graphics2D painter) {
        super.paintBottom(painter);
        // Adds the up-arrow image to the loop bar drawn by super.paintBottom.
        paintBottomArrow(painter, "image.kopen.upArrow");
    }
}
