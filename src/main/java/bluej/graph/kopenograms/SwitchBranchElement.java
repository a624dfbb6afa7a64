package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Represents a 'case ...:' branch of a switch. Adds a few things to the 
 * IfBranchElement to be able to determine if it represents a case 
 * or if it is a default case.
 */
public class SwitchBranchElement extends IfBranchElement {
    
    private boolean hasBreak = false; // If the body contains a break
    private BufferedImage arrows; // The left arrow image
    
    
    public SwitchBranchElement(String label, AKopenogramElement parent, 
            IfElement superElement) {
        super(label, parent, superElement);
        arrows = Config.getKopenArrImageFile("image.kopen.leftArrows",
                58, 14);
    }
    
    /**
     * Paints the body. If it is the default case or it has a break, the 
     * red bar doesn't get painted.
     */
    protected void paintBody(Graphics2D painter) {
        super.paintBody(painter);
        // Both operands are always evaluated. The bar is drawn only for a non-default case without
        // a break.
        if (!hasBreak & !getTitle().equals("default")) {
            paintBottom(painter);
        }
    }
    
    /**
     * Rebuilds the body, then calls super.prepareDimensions.
     */
    protected void prepareDimensions() {
        // Breaks are removed and the body height adjusted before super.prepareDimensions runs.
        removeBreaks();
        super.prepareDimensions();
    }
    
    /**
     * Paints the arrows left in the bottom for the case branches, 
     * doesn't do this for the default branch. (Doesn't have a 
     * bar at the bottom for the default branch)
     * @param painter
     */
    private void paintArrows(Graphics2D painter) {
        int x = getX() + 5;
        // The arrows sit 3 px below the top of the bar area, after the label and the body.
        int y = getY() + getLabelHeight() + 3 + 
            getBodyHeight();
        painter.drawImage(arrows, x, y, null);
    }
    
    /**
     * Paints the red bar at the bottom of a case branch
     * @param painter
     */
    private void paintBottom(Graphics2D painter) {
        painter.setColor(getHeadColor());
        // The bar starts at getY() + getLabelHeight() + getBodyHeight(), like its arrows, and is
        // 20 px high, matching the 20 px added in removeBreaks.
        painter.fillRect(getX(), getY() + getLabelHeight() + getBodyHeight(), 
                getWidth(), 20);
        
        painter.setColor(Color.BLACK);
        painter.drawRect(getX(), getY() + getLabelHeight() + getBodyHeight(), 
                getWidth(), 20);
        
        paintArrows(painter);
    }
    
    /**
     * Rebuilds the branch to not have any break element left.
     */
    private void removeBreaks() {
        // Once hasBreak is set it stays true, even after the break elements are gone.
        for (int i = 0; i < getSubelements().size(); i++) {
            if (getSubelements().get(i) instanceof BreakElement) {
                getSubelements().remove(i--);
                hasBreak = true;
            }
        }
        //If the branch hasn't got a break element, its body gets 
        //higher (to leave space for the bar with the left arrows)
        if (!hasBreak) {
            // Adds room for the 20 px bar. Each call without a break adds another 20.
            setBodyHeight(getBodyHeight() + 20);
        }
    }
    
    
}
