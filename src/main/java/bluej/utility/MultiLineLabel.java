/*
 * Shows text as a vertical BoxLayout stack of JLabels, one for each line, each with the panel's
 * alignment and foreground. setText rebuilds the labels, and setForeground passes the colour on to
 * the labels already shown.
 */
package bluej.utility;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label that shows each "\n"-separated line of its text on a line of its own.
 */
public class MultiLineLabel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private final float alignment;

    public MultiLineLabel(String text, float alignment)
    {
        this.alignment = alignment;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setText(text);
    }

    /**
     * Replace the shown text.
     */
    public void setText(String text)
    {
        removeAll();
        // The limit -1 keeps trailing empty lines, so "a\n" gives two labels, the second one
        // empty.
        for (String line : text.split("\n", -1)) {
            JLabel label = new JLabel(line);
            label.setAlignmentX(alignment);
            // Each new label takes the current colour, so a colour set earlier carries over to
            // text set later.
            label.setForeground(getForeground());
            add(label);
        }
        revalidate();
        repaint();
    }

    @Override
    public void setForeground(Color fg)
    {
        super.setForeground(fg);
        for (Component c : getComponents()) {
            c.setForeground(fg);
        }
    }
}
