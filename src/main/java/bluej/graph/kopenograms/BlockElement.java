package bluej.graph.kopenograms;

/**
 * Represents a nested block of statements, such as a labelled block or
 * a block inside another block.
 */
public class BlockElement extends StandardElement {
    
    /**
     * @param title the title of the block, "" for a plain block
     * @param parent the element holding the block
     */
    public BlockElement(String title, AKopenogramElement parent) {
        super(title, parent);
        setHeadColor(KopenColors.BLOCK_DARK);
        setBodyColor(KopenColors.BLOCK_LIGHT);
    }
}
