package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Represents a loop. It's the superclass of the loop elements such as
 * WhileElement. 
 */
public abstract class LoopElement extends StandardElement {
    
    public LoopElement(String label, AKopenogramElement parent) {
        super(label, parent);
        
        setHeadColor(KopenColors.ITER_DARK);
        setBodyColor(KopenColors.ITER_LIGHT);
        setLastPaintedElement(this);
    }
    
    /**
     * The loop bar is painted after the body, so it is drawn over anything below the standard
     * element.
     */
    public void paint(Graphics2D painter) {
        super.paint(painter);
        paintBottom(painter);
        setLastPaintedElement(this);
    }
    
    
    /**
     * Paints a bottom bar to represent the loop.
     * @param painter Graphics2D object to paint with
     */
    protected void paintBottom(Graphics2D painter) {
        // The bar starts at getY() + super.getHeight(), just below the standard element. An
        // element of height 60 at y = 100 gets a bar from 160 to 180.
        painter.setColor(getHeadColor());
        painter.fillRect(getX(), getY() + super.getHeight(), 
                getWidth(), 20);
        
        painter.setColor(Color.BLACK);
        painter.drawRect(getX(), getY() + super.getHeight(), 
                getWidth(), 20);
    }
    
    /**
     * Paints the arrow image in the bottom bar.
     * Is the same for all loops, except the picture.
     * @param painter Graphics2D object to paint with
     * @param propname the image resource
     */
    protected void paintBottomArrow(Graphics2D painter, String propname) {
        // getHeight() here includes the 20 px bar, so y lands 5 px inside the bar. The 14 px image
        // fits within its 20 px.
        int x = getX() + 5;
        int y = getY() + getHeight() - 20 
            + 5;
        
        BufferedImage arrow = Config.getKopenArrImageFile(propname, 
                14, 14);
        painter.drawImage(arrow, x, y, null);
    }
    
    /**
     * Must stay in step with the 20 px bar painted in paintBottom.
     */
    @Override
    public int getHeight() {
        //Height of a normal element + Height of the loop bar
        return super.getHeight() + 20;
    }
}
