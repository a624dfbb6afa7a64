package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ThrowElement extends ActionElement {
    
    private BufferedImage arrow; //The red arrow image
    
    public ThrowElement(String label, AKopenogramElement parent) {
        super(label, parent);
        setColor(KopenColors.RETURN);
        setTitleColor(KopenColors.METHOD_DARK);
        arrow = Config.getKopenArrImageFile("image.kopen.throwArrow", 
                14, 14);
        
        // Widened by the arrow width, so the title can be moved right without overflowing.
        setWidth(getWidth() + arrow.getWidth());
    }
    
    public void paint(Graphics2D painter) {
        super.paint(painter);
        paintArrow(painter);
        // The title is painted again after super.paint, at a position that clears the arrow.
        paintTitle(painter);
    }
    
    /**
     * The position for the title gets changed, so the title isn't
     * written on the arrow.
     * 
     */
    protected void paintTitle(Graphics2D painter) {
        painter.setColor(getTitleColor());
        painter.setFont(getFont());
        
        int y = getY() + getLabelHeight() + 20
            - 5;
        // The arrow is drawn at getX() + 5. Starting the text at getX() + 20 + arrow width keeps
        // it past the image.
        int x = getX() + 20 + arrow.getWidth();
        
        painter.drawString(getTitle(), x, y);
    }
    
    /**
     * Paints the arrow next to the action element
     * @param painter Graphics2D object
     */
    private void paintArrow(Graphics2D painter) {
        int x = getX() + 5;
        int y = getY() + getLabelHeight()
            + 3;
        painter.drawImage(arrow, x, y, null);
    }
}
