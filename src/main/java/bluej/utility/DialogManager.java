package bluej.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows message boxes and questions, taking their text from the message resource
 * (dialogues.properties): "id" holds the message ("$" stands for a substituted text) and
 * "id.buttons" the comma-separated button labels of a question.
 */
public final class DialogManager
{
    private static final Properties messages = new Properties();

    static {
        try (InputStream in = DialogManager.class.getResourceAsStream("/bluej/dialogues.properties")) {
            messages.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Cannot read the message resource", e);
        }
    }

    private DialogManager() {}

    /**
     * Centre a window on the screen, or on its owner if it has one.
     */
    public static void centreDialog(Window dialog)
    {
        Window owner = dialog.getOwner();
        if (owner != null && owner.isShowing()) {
            dialog.setLocationRelativeTo(owner);
            return;
        }
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setLocation((screen.width - dialog.getWidth()) / 2, (screen.height - dialog.getHeight()) / 2);
    }

    /**
     * Add the OK and Cancel buttons to a panel, with a gap between them.
     */
    public static void addOKCancelButtons(JPanel panel, JButton okButton, JButton cancelButton)
    {
        panel.add(okButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(cancelButton);
    }

    /**
     * Ask the question that a message id names.
     * 
     * @return the index of the button chosen, or -1 if the box was closed
     */
    public static int askQuestion(Component parent, String msgId)
    {
        return askQuestion(parent, msgId, new String[0]);
    }

    /**
     * Ask the question that a message id names, each "$" replaced by the next of subs.
     * 
     * @return the index of the button chosen, or -1 if the box was closed
     */
    public static int askQuestion(Component parent, String msgId, String[] subs)
    {
        String message = substitute(getMessage(msgId), subs);
        String[] buttons = messages.getProperty(msgId + ".buttons", "OK").split(",");
        return JOptionPane.showOptionDialog(parent, message, null, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);
    }

    /**
     * Show the message that a message id names; text that is no message id is shown as it is.
     */
    public static void showMessage(Component parent, String msgIdOrText)
    {
        JOptionPane.showMessageDialog(parent, getMessage(msgIdOrText));
    }

    /**
     * Show the message that a message id names, with its "$" replaced by the text.
     */
    public static void showMessageWithText(Component parent, String msgId, String text)
    {
        JOptionPane.showMessageDialog(parent, substitute(getMessage(msgId), new String[] {text}));
    }

    private static String getMessage(String msgId)
    {
        return messages.getProperty(msgId, msgId);
    }

    private static String substitute(String message, String[] subs)
    {
        StringBuilder result = new StringBuilder();
        int sub = 0;
        for (char c : message.toCharArray()) {
            if (c == '$' && sub < subs.length) {
                result.append(subs[sub++]);
            }
            else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
