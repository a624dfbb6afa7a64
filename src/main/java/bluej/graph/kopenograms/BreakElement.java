package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Represents a break statement: a row with the left arrows, showing the
 * jump out of the loop or switch, and the label it breaks, if any.
 */
public class BreakElement extends ActionElement {
    
    private BufferedImage arrows; // The left arrows image
    
    /**
     * @param label the label to break, "" if none
     * @param parent the element holding the break
     */
    public BreakElement(String label, AKopenogramElement parent) {
        super(label, parent);
        setColor(KopenColors.RETURN);
        arrows = Config.getKopenArrImageFile("image.kopen.leftArrows",
                58, 14);
        setWidth(getTextWidth(getText()) + arrows.getWidth() + 25);
    }
    
    /**
     * Paints the arrows, then the text after them.
     */
    protected void paintTitle(Graphics2D painter) {
        paintImageAndText(painter, arrows, getText());
    }
    
    /**
     * @return "break" and the label
     */
    private String getText() {
        return ("break " + getTitle()).trim();
    }
}
