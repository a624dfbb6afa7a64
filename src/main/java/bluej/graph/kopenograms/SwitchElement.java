package bluej.graph.kopenograms;

import java.awt.Color;
import java.awt.Graphics2D;

public class SwitchElement extends IfElement {
    
    public SwitchElement(String label, AKopenogramElement parent) {
        super(label, parent);
        setHeadColor(KopenColors.DECS_DARK);
        // The extra 20 px holds the switch bar painted above the branches.
        setHeadHeight(getHeadHeight() + 20);
    }
    
    /**
     * Calls first the super paint method. Than the branches, and after, 
     * paints the top bar that represents the switch statement.
     * Always sets the last painted element as this. (It must be the
     * switch element, as all the branches are within it.)
     */
    public void paint(Graphics2D painter) {
        super.paint(painter);
        paintSwitchBar(painter);
        setLastPaintedElement(this);
    }
    
    /**
     * Paints the top bar to represent the switch statement.
     * @param painter
     */
    private void paintSwitchBar(Graphics2D painter) {
        painter.setColor(getHeadColor());
        // The bar spans 20 px above getY(). The fill is one pixel taller than the bar.
        painter.fillRect(getX(), getY() - 20, 
                getWidth(), 20 + 1);
        
        painter.setColor(Color.BLACK);
        // The outline uses the full head height, which includes the added 20 px.
        painter.drawRect(getX(), getY() - 20, 
                getWidth(), getHeadHeight());
        
        painter.setFont(getFont());
        painter.drawString(getTitle(), 
                getX() + 5, getY() - 5);
    }
    
    /**
     * The switch statement gets a little bit below the default
     * entry position, as... the switch bar has to fit in there
     * as well.
     */
    public void preparePaintPos() {
        super.preparePaintPos();
        // Shifts down by the bar height, so the bar drawn at getY() - 20 stays inside the space
        // reserved for this element.
        setY(getY() + 20);
    }
}
