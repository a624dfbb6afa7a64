/*
 * Defines a label as an action element that differs only in its label color.
 */
package bluej.graph.kopenograms;

/**
 * Represents a label 
 */
public class LabelElement extends ActionElement {
    
    public LabelElement(String title, AKopenogramElement parent) {
        super(title, parent);
        setColor(KopenColors.LABEL);
    }
}
