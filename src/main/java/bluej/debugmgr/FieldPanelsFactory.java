/*
 * Builds each row for a dialog's growable box as a ParameterPanel over the frame's object bench
 * and given panel type, then walks the new panel's component tree and registers the dialog as
 * focus listener on every text field in it, so the dialog learns which field the user is typing
 * in.
 */
package bluej.debugmgr;

import bluej.pkgmgr.PkgMgrFrame;
import bluej.utility.ComponentFactory;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Makes the rows of a dialog's growable box: a {@link ParameterPanel} each, whose text fields
 * tell the dialog of their focus.
 */
public class FieldPanelsFactory implements ComponentFactory
{
    private final ObjectBenchListenerDialog dialog;
    private final PkgMgrFrame pmf;
    private final ParameterPanel.PanelType type;

    public FieldPanelsFactory(ObjectBenchListenerDialog dialog, PkgMgrFrame pmf, ParameterPanel.PanelType type)
    {
        this.dialog = dialog;
        this.pmf = pmf;
        this.type = type;
    }

    @Override
    public JComponent createComponent(JButton addButton, JButton removeButton)
    {
        ParameterPanel panel = new ParameterPanel(pmf, type, pmf.getObjectBench(), addButton, removeButton);
        listenToTextFields(panel);
        return panel;
    }

    private void listenToTextFields(Container container)
    {
        for (Component c : container.getComponents()) {
            // A text field ends the search on its branch even though JTextField is itself a
            // Container, while any other container is searched recursively.
            if (c instanceof JTextField) {
                c.addFocusListener(dialog);
            }
            else if (c instanceof Container) {
                listenToTextFields((Container) c);
            }
        }
    }
}
