package bluej;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * The look of the application's dialogs: borders and the standard buttons.
 */
public final class BlueJTheme
{
    /** The border around the content of a dialog. */
    public static final Border generalBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);

    private BlueJTheme() {}

    /**
     * Get a new OK button.
     */
    public static JButton getOkButton()
    {
        return new JButton(Config.getString("okay"));
    }

    /**
     * Get a new Cancel button.
     */
    public static JButton getCancelButton()
    {
        return new JButton(Config.getString("cancel"));
    }
}
