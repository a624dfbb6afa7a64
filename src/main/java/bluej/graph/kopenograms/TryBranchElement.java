package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class TryBranchElement extends StandardElement {
    
    private TryElement superelement; // The super element of this branch
    private int labelPadding; // How long the height of the label is
    private BufferedImage arrows; // Image of red arrow
    
    public TryBranchElement(String title, AKopenogramElement parent, 
            TryElement superelement) {
        super(title, parent);
        this.superelement = superelement;
        setHeadColor(KopenColors.EXC_HEAD);
        setBodyColor(KopenColors.CATCH_BODY);
        arrows = Config.getKopenArrImageFile("image.kopen.leftArrows",
                58, 14);
    }
    
    /**
     * The try branch paints exactly like a standard element. But if it's
     * the try element (which is identified by it's empty name), then 
     * it has to paint the red arrows to show that the KopenogramElement
     * it represents is  a try statement and not a catch.
     */
    protected void paint(Graphics2D painter) {
        super.paint(painter);
        // An empty title marks the try branch. Catch branches have a title and get no arrows.
        if (getTitle().equals("")) {
            paintArrows(painter);
        }
    }
    
    /**
     * Calls super.preparePaintPos. If the try branch is a catch branch,
     * it's y directive needs to be set below the previous element, so
     * they can't overlap.
     * 
     */
    protected void preparePaintPos() {
        super.preparePaintPos();
        AKopenogramElement lastPaintedElement = getLastPaintedElement();
        
        // Catch branches are placed below the last painted element, which is the previous branch
        // because StandardElement.paint sets it. The try branch keeps its default position.
        if (!getTitle().equals("")) {
            setY(lastPaintedElement.getY() + lastPaintedElement.getHeight());
        }
    }
    
    /**
     * Paints the red arrows.
     * @param painter
     */
    private void paintArrows(Graphics2D painter) {
        int x = getX() + 5;
        //+ LabelHeight as the label has the height of the try label
        int y = getY() + getLabelHeight()
            + 3;
        painter.drawImage(arrows, x, y, null);
    }
    
    /**
     * Stores the height of the label of the super element.
     * @param labelPadding The height of the label belonging to the try 
     * (== superelement) statement.
     */
    protected void setLabelPadding(int labelPadding) {
        this.labelPadding = labelPadding;
    }
    
    /**
     * @return The external try element
     */
    protected TryElement getSuperElement() {
        return superelement;
    }
}
