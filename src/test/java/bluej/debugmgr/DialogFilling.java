package bluej.debugmgr;

import static bluej.GuiTestUtil.*;

import java.awt.event.FocusEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Fills the rows of the member dialogs as a user would.
 */
final class DialogFilling
{
    private DialogFilling() {}

    /**
     * The text fields of a row that belong to no combo box: name, then value.
     */
    static List<JTextField> textFields(ParameterPanel pp)
    {
        return findAll(pp, JTextField.class).stream()
                .filter(f -> SwingUtilities.getAncestorOfClass(JComboBox.class, f) == null)
                .collect(Collectors.toList());
    }

    /**
     * Choose a row's type, type its name and value, and leave the value field, which checks the
     * row and evaluates the value; wait for the value when one is given.
     */
    static void fill(ParameterPanel pp, String type, String name, String value) throws Exception
    {
        edt(() -> {
            List<JComboBox> combos = findAll(pp, JComboBox.class);
            combos.get(combos.size() - 1).setSelectedItem(type);
            List<JTextField> fields = textFields(pp);
            fields.get(0).setText(name);
            fields.get(fields.size() - 1).setText(value);
            pp.focusLost(new FocusEvent(fields.get(fields.size() - 1), FocusEvent.FOCUS_LOST));
        });
        if (!value.isEmpty()) {
            waitFor(() -> pp.getEvaluatedExpressionValue() != null || pp.isErroneous());
        }
    }
}
