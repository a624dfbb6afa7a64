package bluej.graph.kopenograms;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Represents a simple statement, such as an expression or a declaration:
 * a single row holding the statement's text. It's the superclass of the
 * rows with a special meaning, such as ReturnElement.
 */
public class ActionElement extends StandardElement {
    
    /**
     * @param title the text of the statement
     * @param parent the element holding the statement
     */
    public ActionElement(String title, AKopenogramElement parent) {
        super(title, parent);
        setColor(KopenColors.ACTION);
    }
    
    /**
     * Sets the colour of the row.
     * @param color the new colour
     */
    public void setColor(Color color) {
        setHeadColor(color);
    }
    
    /**
     * Paints an image at the start of the row and the text after it.
     */
    protected void paintImageAndText(Graphics2D painter, BufferedImage image, String text) {
        int y = getY() + getLabelHeight();
        painter.drawImage(image, getX() + 5, y + 3, null);
        painter.setColor(getTitleColor());
        painter.setFont(getFont());
        painter.drawString(text, getX() + 10 + image.getWidth(), y + 20 - 5);
    }
}
