package bluej.editor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * The source of a class in a text area, shown in a window of its own on request. Edits stay in
 * the text area until {@link #save()} writes the file.
 */
public class Editor
{
    private final File file;
    private final JTextArea textArea = new JTextArea(30, 80);
    private JFrame window;
    private boolean modified;

    /**
     * Load the source file into a new editor.
     */
    public Editor(File file) throws IOException
    {
        this.file = file;
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        textArea.setText(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        textArea.setCaretPosition(0);
        textArea.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) { modified = true; }
            public void removeUpdate(javax.swing.event.DocumentEvent e) { modified = true; }
            public void changedUpdate(javax.swing.event.DocumentEvent e) { }
        });
    }

    /**
     * Show the editor's window.
     */
    public void setVisible(boolean visible)
    {
        if (window == null) {
            window = new JFrame(file.getName());
            JButton saveButton = new JButton(bluej.Config.getString("editor.save"));
            saveButton.addActionListener(e -> {
                try {
                    save();
                }
                catch (IOException ioe) {
                    bluej.utility.DialogManager.showMessageWithText(window, "generic-file-save-error",
                            ioe.getLocalizedMessage());
                }
            });
            JPanel buttons = new JPanel();
            buttons.add(saveButton);
            window.getContentPane().add(buttons, BorderLayout.NORTH);
            window.getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
            window.pack();
        }
        window.setVisible(visible);
    }

    /**
     * The current text.
     */
    public String getText()
    {
        return textArea.getText();
    }

    /**
     * Select text from a line and column, of the given length (lines from 1, columns from 0).
     */
    public void setSelection(int line, int column, int length)
    {
        int start = getOffset(line, column);
        textArea.select(start, start + length);
    }

    /**
     * Select the text between two locations (lines from 1, columns from 0).
     */
    public void setSelection(int firstLine, int firstColumn, int secondLine, int secondColumn)
    {
        textArea.select(getOffset(firstLine, firstColumn), getOffset(secondLine, secondColumn));
    }

    /**
     * Replace the selection by the text.
     * 
     * @param caretBack whether the caret goes back to the start of the inserted text
     */
    public void insertText(String text, boolean caretBack)
    {
        int start = textArea.getSelectionStart();
        textArea.replaceSelection(text);
        if (caretBack) {
            textArea.setCaretPosition(start);
        }
    }

    /**
     * Write the text to the file if it was changed.
     */
    public void save() throws IOException
    {
        if (modified) {
            Files.writeString(file.toPath(), textArea.getText(), StandardCharsets.UTF_8);
            modified = false;
        }
    }

    private int getOffset(int line, int column)
    {
        try {
            return textArea.getLineStartOffset(line - 1) + column;
        }
        catch (BadLocationException e) {
            throw new IllegalArgumentException("No line " + line, e);
        }
    }
}
