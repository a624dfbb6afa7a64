package bluej.utility;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Makes the rows of a {@link GrowableBox}.
 */
public interface ComponentFactory
{
    /**
     * Make a new row that shows the given "+" and "-" buttons.
     */
    JComponent createComponent(JButton addButton, JButton removeButton);
}
