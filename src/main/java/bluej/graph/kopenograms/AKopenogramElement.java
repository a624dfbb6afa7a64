package bluej.graph.kopenograms;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

/**
 * The superclass of all Kopenogram elements. An element is a box: an optional
 * label tag on top (when the statement is labelled), a coloured head holding
 * the title and a lighter body holding the nested elements, indented.
 * 
 * Painting is top-down. Before painting, the outermost element measures the
 * whole tree once (prepareDimensions). While painting, every element places
 * itself below the last painted element or, when that is its parent, at the
 * top of the parent's body, and takes the full width of that body.
 */
public abstract class AKopenogramElement {
    
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    private static final FontRenderContext FRC = 
        new FontRenderContext(null, false, false);
    
    private static final int HEAD_HEIGHT = 20; // Height of a head row
    private static final int LABEL_HEIGHT = 20; // Height of the label tag
    private static final int PADDING = 10; // Space around a body's elements
    private static final int GAP = 4; // Space between two elements
    private static final int TITLE_MARGIN = 25; // Space around a title
    
    private static AKopenogramElement lastPaintedElement;
    
    private String title;
    private AKopenogramElement parent;
    private List<AKopenogramElement> subelements;
    private int blocks; // How many blocks the visitor met in this element
    
    private int x;
    private int y;
    private int slotY; // Top of the space reserved for this element
    private int width;
    private int headHeight;
    private int bodyHeight;
    private boolean prepared; // If the dimensions are measured
    
    private Color headColor = Color.LIGHT_GRAY;
    private Color bodyColor = Color.WHITE;
    private Color titleColor = Color.BLACK;
    
    /**
     * Creates an element as wide as its title (and label) needs.
     * @param title the text written in the head
     * @param parent the element this one belongs to, null for a method
     */
    public AKopenogramElement(String title, AKopenogramElement parent) {
        this.title = title;
        this.parent = parent;
        subelements = new ArrayList<AKopenogramElement>();
        headHeight = HEAD_HEIGHT;
        width = getTitleWidth() + TITLE_MARGIN;
        if (getLabelHeight() > 0) {
            width = Math.max(width, 
                    getTextWidth(getLabelText()) + TITLE_MARGIN);
        }
    }
    
    /**
     * @return the title of the element
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * @return the parent element, null for a method
     */
    public AKopenogramElement getParent() {
        return parent;
    }
    
    /**
     * @return the live list of the nested elements
     */
    public List<AKopenogramElement> getSubelements() {
        return subelements;
    }
    
    /**
     * Adds a nested element. A label is no element of its own: what it
     * labels is also added to the label's parent, where it is painted with
     * the label on top.
     * @param element the element to add
     */
    public void addElement(AKopenogramElement element) {
        subelements.add(element);
        if (this instanceof LabelElement) {
            parent.addElement(element);
        }
    }
    
    /**
     * Counts one more block met in this element.
     */
    public void increaseBlocks() {
        blocks++;
    }
    
    /**
     * @return how many blocks were met in this element
     */
    public int getBlocks() {
        return blocks;
    }
    
    /**
     * @return the left edge, set when the element is painted
     */
    public int getX() {
        return x;
    }
    
    /**
     * @return the top edge, set when the element is painted
     */
    public int getY() {
        return y;
    }
    
    protected void setX(int x) {
        this.x = x;
    }
    
    protected void setY(int y) {
        this.y = y;
    }
    
    /**
     * The width. A method is measured first if it has not been.
     * @return the width in pixels
     */
    public int getWidth() {
        prepareMethod();
        return width;
    }
    
    protected void setWidth(int width) {
        this.width = width;
    }
    
    /**
     * The height of label, head and body together. A method is measured 
     * first if it has not been.
     * @return the height in pixels
     */
    public int getHeight() {
        prepareMethod();
        return getLabelHeight() + getHeadHeight() + getBodyHeight();
    }
    
    /**
     * @return the height of the label tag above the head, 0 if the element
     * is not labelled
     */
    protected int getLabelHeight() {
        return parent instanceof LabelElement ? LABEL_HEIGHT : 0;
    }
    
    /**
     * @return the height of the head holding the title
     */
    protected int getHeadHeight() {
        return headHeight;
    }
    
    protected void setHeadHeight(int headHeight) {
        this.headHeight = headHeight;
    }
    
    /**
     * @return the height of the body below the head
     */
    protected int getBodyHeight() {
        return bodyHeight;
    }
    
    protected void setBodyHeight(int bodyHeight) {
        this.bodyHeight = bodyHeight;
    }
    
    protected Color getHeadColor() {
        return headColor;
    }
    
    protected void setHeadColor(Color headColor) {
        this.headColor = headColor;
    }
    
    protected Color getBodyColor() {
        return bodyColor;
    }
    
    protected void setBodyColor(Color bodyColor) {
        this.bodyColor = bodyColor;
    }
    
    protected Color getTitleColor() {
        return titleColor;
    }
    
    protected void setTitleColor(Color titleColor) {
        this.titleColor = titleColor;
    }
    
    protected Font getFont() {
        return FONT;
    }
    
    /**
     * @return the width of the title written in the font
     */
    protected int getTitleWidth() {
        return getTextWidth(title);
    }
    
    /**
     * @param text a text to measure
     * @return the width of the text written in the font
     */
    protected static int getTextWidth(String text) {
        return (int) Math.ceil(FONT.getStringBounds(text, FRC).getWidth());
    }
    
    protected static AKopenogramElement getLastPaintedElement() {
        return lastPaintedElement;
    }
    
    protected static void setLastPaintedElement(AKopenogramElement element) {
        lastPaintedElement = element;
    }
    
    /**
     * Paints the element and everything nested in it.
     * @param painter Graphics2D object to paint with
     */
    protected abstract void paint(Graphics2D painter);
    
    /**
     * Places the element below the last painted element or, when that is
     * the parent, at the top of the parent's body, and stretches it over
     * the width of that body.
     */
    protected void preparePaintPos() {
        AKopenogramElement container = getContainer();
        AKopenogramElement last = getLastPaintedElement();
        if (last == container || last == null) {
            x = container.getX() + PADDING;
            y = container.getY() + container.getLabelHeight() 
                + container.getHeadHeight() + PADDING;
        }
        else {
            x = last.getX();
            y = last.slotY + last.getHeight() + GAP;
        }
        slotY = y;
        width = container.getX() + container.getWidth() - PADDING - x;
    }
    
    /**
     * Paints the label tag, the head and the title.
     * @param painter Graphics2D object to paint with
     */
    protected void paintHead(Graphics2D painter) {
        paintLabel(painter);
        int top = y + getLabelHeight();
        painter.setColor(getHeadColor());
        painter.fillRect(x, top, getWidth(), getHeadHeight());
        painter.setColor(Color.BLACK);
        painter.drawRect(x, top, getWidth() - 1, getHeadHeight() - 1);
        paintTitle(painter);
    }
    
    /**
     * Paints the body, then sets this element as last painted and paints 
     * the nested elements into the body.
     * @param painter Graphics2D object to paint with
     */
    protected void paintBody(Graphics2D painter) {
        if (getBodyHeight() > 0) {
            int top = y + getLabelHeight() + getHeadHeight();
            painter.setColor(getBodyColor());
            painter.fillRect(x, top, getWidth(), getBodyHeight());
            painter.setColor(Color.BLACK);
            painter.drawRect(x, top - 1, getWidth() - 1, getBodyHeight());
        }
        setLastPaintedElement(this);
        paintSubelements(painter);
    }
    
    /**
     * Paints the nested elements one after another.
     * @param painter Graphics2D object to paint with
     */
    protected void paintSubelements(Graphics2D painter) {
        for (AKopenogramElement element : subelements) {
            element.paint(painter);
        }
    }
    
    /**
     * Writes the title into the head.
     * @param painter Graphics2D object to paint with
     */
    protected void paintTitle(Graphics2D painter) {
        painter.setColor(getTitleColor());
        painter.setFont(getFont());
        painter.drawString(title, x + 5, 
                y + getLabelHeight() + HEAD_HEIGHT - 5);
    }
    
    /**
     * Paints the tag with the label name above the head, if the element
     * is labelled.
     * @param painter Graphics2D object to paint with
     */
    protected void paintLabel(Graphics2D painter) {
        if (getLabelHeight() > 0) {
            String text = getLabelText();
            int tagWidth = getTextWidth(text) + 10;
            painter.setColor(KopenColors.LABEL);
            painter.fillRect(x, y, tagWidth, getLabelHeight());
            painter.setColor(Color.BLACK);
            painter.drawRect(x, y, tagWidth - 1, getLabelHeight() - 1);
            painter.setFont(getFont());
            painter.drawString(text, x + 5, y + getLabelHeight() - 5);
        }
    }
    
    /**
     * Measures the element once: the nested elements one under another in
     * the body, padded, and the width the widest of them needs. A body
     * height set before is kept as extra room.
     */
    protected void prepareDimensions() {
        if (prepared) {
            return;
        }
        prepared = true;
        int contentHeight = 0;
        for (AKopenogramElement element : subelements) {
            element.prepareDimensions();
            width = Math.max(width, element.getWidth() + 2 * PADDING);
            contentHeight += element.getHeight() + GAP;
        }
        if (contentHeight > 0) {
            bodyHeight += contentHeight - GAP + 2 * PADDING;
        }
    }
    
    /**
     * @return the element whose body holds this one: the parent, or the
     * label's parent for a labelled element
     */
    private AKopenogramElement getContainer() {
        AKopenogramElement container = parent;
        while (container instanceof LabelElement) {
            container = container.getParent();
        }
        return container;
    }
    
    /**
     * @return the label name written in the tag
     */
    private String getLabelText() {
        return parent.getTitle() + ":";
    }
    
    /**
     * A method, the outermost element, measures itself before its
     * dimensions are first read.
     */
    private void prepareMethod() {
        if (parent == null && !prepared) {
            prepareDimensions();
        }
    }
}
