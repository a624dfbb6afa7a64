package bluej.utility;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A box of rows made by a factory. Each row has a "+" button that adds a new row after it and
 * a "-" button that removes it; with no row left, a lone "+" stands. Rows are the box's own
 * children.
 */
public class GrowableBox extends Box
{
    private static final long serialVersionUID = 1L;
    private final ComponentFactory factory;
    private final int spacing;
    private final List<JComponent> rows = new ArrayList<>();
    private final JButton emptyAddButton;

    /**
     * Create a box with one row.
     * 
     * @param axis the BoxLayout axis of the rows
     * @param spacing the gap between rows
     */
    public GrowableBox(ComponentFactory factory, int axis, int spacing)
    {
        super(axis);
        this.factory = factory;
        this.spacing = spacing;
        emptyAddButton = makeButton("+");
        emptyAddButton.addActionListener(e -> addRowAfter(null));
        addRowAfter(null);
    }

    /**
     * Count the rows, not counting the lone "+" button.
     */
    public int getComponentCountWithoutEmpty()
    {
        return rows.size();
    }

    private void addRowAfter(JComponent previous)
    {
        JButton addButton = makeButton("+");
        JButton removeButton = makeButton("-");
        JComponent row = factory.createComponent(addButton, removeButton);
        addButton.addActionListener(e -> addRowAfter(row));
        removeButton.addActionListener(e -> removeRow(row));
        if (rows.isEmpty()) {
            remove(emptyAddButton);
        }
        rows.add(rows.indexOf(previous) + 1, row);
        layoutRows();
    }

    private void removeRow(JComponent row)
    {
        rows.remove(row);
        remove(row);
        layoutRows();
    }

    /**
     * Lay the rows out with struts between them, adding only the new rows, so that container
     * listeners see each row added once.
     */
    private void layoutRows()
    {
        for (Component c : getComponents()) {
            if (!rows.contains(c)) {
                remove(c);
            }
        }
        int index = 0;
        for (JComponent row : rows) {
            if (index > 0) {
                add(Box.createVerticalStrut(spacing), index++);
            }
            if (row.getParent() != this) {
                add(row, index);
            }
            index++;
        }
        if (rows.isEmpty()) {
            add(emptyAddButton);
        }
        revalidate();
        repaint();
        Component top = getTopLevelAncestor();
        if (top instanceof java.awt.Window) {
            ((java.awt.Window) top).pack();
        }
    }

    private static JButton makeButton(String text)
    {
        JButton button = new JButton(text);
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFont(new Font("Monospaced", Font.BOLD, 12));
        return button;
    }
}
