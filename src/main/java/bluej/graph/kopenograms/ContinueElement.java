package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Represents a continue statement: a row with the up-arrow, showing the
 * jump back to the start of the loop, and the label it continues, if any.
 */
public class ContinueElement extends ActionElement {
    
    private BufferedImage arrow; // The up-arrow image
    
    /**
     * @param label the label to continue, "" if none
     * @param parent the element holding the continue
     */
    public ContinueElement(String label, AKopenogramElement parent) {
        super(label, parent);
        setColor(KopenColors.RETURN);
        arrow = Config.getKopenArrImageFile("image.kopen.upArrow", 14, 14);
        setWidth(getTextWidth(getText()) + arrow.getWidth() + 25);
    }
    
    /**
     * Paints the arrow, then the text after it.
     */
    protected void paintTitle(Graphics2D painter) {
        paintImageAndText(painter, arrow, getText());
    }
    
    /**
     * @return "continue" and the label
     */
    private String getText() {
        return ("continue " + getTitle()).trim();
    }
}
