package bluej.graph.kopenograms;

import bluej.Config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Represents a return statement.
 */
public class ReturnElement extends ActionElement {
    
    private BufferedImage arrows; // The arrows image
    
    public ReturnElement(String label, AKopenogramElement parent) {
        super(label, parent);
        setHeadColor(KopenColors.RETURN);
        // The constructor widens the element by the image width. paint later overrides this width.
        arrows = Config.getKopenArrImageFile("image.kopen.leftArrows",
                58, 14);
        setWidth(getWidth() + arrows.getWidth());
    }
    
    /**
     * The blocks in a method element can not have a greater width as 
     * the parent, as the other element are also as wide as the container. 
     */
    protected void paint(Graphics2D painter) {
        // Recomputed on every paint: 20 px narrower than the enclosing method. A method 300 wide
        // gives a return 280 wide.
        setWidth(getMyMethod().getWidth() - 20);
        super.paint(painter);
    }
    
    /**
     * Paints the head of the return statement together with the
     * arrow image, which is drawn to the right of the title.
     */
    protected void paintHead(Graphics2D painter) {
        painter.setColor(getHeadColor());
        painter.fillRect(getX(), getY(), getWidth(), 20);
        painter.setColor(Color.BLACK);
        paintArrows(painter);
        painter.setFont(getFont());
        painter.drawString(getTitle(), 
                getX() + 5, getY() + 
                20 - 5);
    }
    
    /**
     * Paints the subelements. If this is the last statement in its
     * parent, the parent gets set as last painted element. (Helps in
     * other methods like calculating / preparing bounds)
     */
    protected void paintBody(Graphics2D painter) {
        // Set before the subelements are painted, so they can position themselves relative to this
        // element.
        setLastPaintedElement(this);
        paintSubelements(painter);
        
        //Gets the list of all siblings
        List<AKopenogramElement> siblings = getParent().getSubelements();
        // The parent must hold at least this element. An empty list would make the index -1 and
        // get would throw.
        int lastSiblingIndex = siblings.size() - 1;
        //If this instance is the last element in the list, then the
        //parent is set as the last painted element. 
        if (siblings.get(lastSiblingIndex).equals(this)) {
            // The parent becomes the last painted element, so whatever follows is placed relative
            // to the enclosing block.
            setLastPaintedElement(getParent());
        }
    }
    
    /**
     * Paints the left arrow image
     */
    private void paintArrows(Graphics2D painter) {
        // The arrows start 20 px right of the title text, so they do not overlap it.
        int x = getX() + getTitleWidth() + 
            20;
        int y = getY() + 3;
        painter.drawImage(arrows, x, y, null);
    }
    
    /**
     * Crawls up through the parents until it finds an element of type
     * MethodElement
     * @return MethodElement in the parents hierachy
     */
    private MethodElement getMyMethod() {
        // The chain must reach a MethodElement. Otherwise parent becomes null and getParent throws
        // a NullPointerException.
        AKopenogramElement parent = getParent();
        while (!(parent instanceof MethodElement)) {
            parent = parent.getParent();
        }
        return (MethodElement) parent;
    }
}
