package bluej.graph.kopenograms;

import java.awt.Color;

/**
 * The colours of the Kopenogram elements. A "dark" colour fills the head of an element, the
 * matching "light" colour its body; both are light enough for black titles to stay readable.
 */
public final class KopenColors {

    /** The head of a method. */
    public static final Color METHOD_DARK = new Color(90, 135, 225);
    /** The body of a method. */
    public static final Color METHOD_LIGHT = new Color(225, 235, 255);
    /** The head and the bottom bar of a loop. */
    public static final Color ITER_DARK = new Color(110, 200, 110);
    /** The body of a loop. */
    public static final Color ITER_LIGHT = new Color(220, 245, 215);
    /** The heads of the alternatives of an if or a switch. */
    public static final Color DECS_DARK = new Color(245, 185, 90);
    /** The bodies of the alternatives of an if or a switch. */
    public static final Color DECS_LIGHT = new Color(255, 240, 205);
    /** The head of a synchronized block. */
    public static final Color SYNCH_DARK = new Color(190, 150, 220);
    /** The body of a synchronized block. */
    public static final Color SYNCH_LIGHT = new Color(240, 228, 250);
    /** The head of a nested block. */
    public static final Color BLOCK_DARK = new Color(190, 190, 190);
    /** The body of a nested block. */
    public static final Color BLOCK_LIGHT = new Color(242, 242, 242);
    /** The heads of the try, catch and finally blocks. */
    public static final Color EXC_HEAD = new Color(235, 120, 120);
    /** The body of a try block. */
    public static final Color TRY_BODY = new Color(255, 250, 225);
    /** The body of a catch or finally block. */
    public static final Color CATCH_BODY = new Color(255, 220, 220);
    /** The rows of return, throw, break and continue. */
    public static final Color RETURN = new Color(255, 200, 200);
    /** The rows of plain actions. */
    public static final Color ACTION = new Color(255, 255, 250);
    /** The tag of a label written above the labelled element. */
    public static final Color LABEL = new Color(255, 245, 140);

    /**
     * Only the constants are used.
     */
    private KopenColors() {}
}
