package bluej.graph.kopenograms;

/**
 * A synchronized block. Looks nearly the same as a 
 * StandardElement. Calls mostly only the super class methods.
 */
public class SynchronizedElement extends StandardElement {
    
    public SynchronizedElement(String title, AKopenogramElement parent) {
        // Only the colors differ from a StandardElement.
        super(title, parent);
        setHeadColor(KopenColors.SYNCH_DARK);
        setBodyColor(KopenColors.SYNCH_LIGHT);
    }
}
