package bluej.graph.kopenograms;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TryElement extends AKopenogramElement {
    
    private List<TryBranchElement> branches; //List of all branches.
    
    public TryElement(String title, AKopenogramElement parent) {
        super(title, parent);
        branches = new ArrayList<TryBranchElement>();
    }
    
    /**
     * Prepares the position, paints the label and then all branches
     * one after another.
     */
    public void paint(Graphics2D painter) {
        // This calls the superclass version, not the override below, so the label is painted at
        // the unshifted position.
        super.preparePaintPos();
        paintLabel(painter);
        paintBranches(painter);
        setLastPaintedElement(this);
    }
    
    public void preparePaintPos() {
        super.preparePaintPos();
        //The body blocks start below the label
        setY(getY() + getLabelHeight());
    }
    
    /**
     * Parses through all branches and prepares their bounds once and 
     * returns then the maximum width. The return value does not include 
     * the padding on the right side for all together, this needs to be 
     * added in the other methods. 
     */
    public int getWidth() {
        // With no branches the width is 0.
        int width = 0;
        
        Iterator<TryBranchElement> iter = branches.iterator();
        
        while (iter.hasNext()) {
            TryBranchElement branch = iter.next();
            // Branch dimensions are prepared again on every call. paintBranches calls this once
            // per branch.
            branch.prepareDimensions();
            if (branch.getWidth() > width) {
                width = branch.getWidth();
            }
        }
        return width;
    }
    
    /**
     * Simply adds a branch to the list of branches belonging to this 
     * element
     * @param branch
     */
    public void addBlock(TryBranchElement branch) {
        // Only the first branch added gets the try body color, so the try block must be added
        // before any catch.
        if (branches.isEmpty()) {
            branch.setBodyColor(KopenColors.TRY_BODY);
        }
        branches.add(branch);
    }
    
    @Override
    public int getHeight() {
        int height = 0;
        Iterator<TryBranchElement> iter = branches.iterator();
        while (iter.hasNext()) {
            height += iter.next().getHeight();
        }
        // The total is the sum of all branch heights plus the label. With no branches it is the
        // label height alone.
        return height + getLabelHeight();
    } 
    
    /**
     * Parses through all blocks. The position is set internally 
     * between every paint call (each blocks sets the next block's 
     * start point.)
     * @param painter Graphics2D object
     */
    private void paintBranches(Graphics2D painter) {
        Iterator<TryBranchElement> iter = branches.iterator();
        
        while (iter.hasNext()) {
            TryBranchElement branch = iter.next();
            
            // Every branch gets the widest branch's width, so all blocks line up.
            branch.setWidth(getWidth());
            branch.setLabelPadding(getLabelHeight());
            branch.paint(painter);
        }
    }
}
