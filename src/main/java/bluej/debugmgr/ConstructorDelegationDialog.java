/*
 * Builds a modal dialog that shows the signatures of the target class's constructors in a combo
 * box next to a free-text arguments field. OK sets a flag and hides the dialog, and Cancel only
 * hides it. Once the dialog is hidden, the two accessors give the flag and the "this(...);" text,
 * which is built from the arguments field alone.
 */
package bluej.debugmgr;

import bluej.BlueJTheme;
import bluej.Config;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.utility.DialogManager;
import bluej.utility.EscapeDialog;
import bluej.views.ConstructorView;
import bluej.views.View;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal dialog that picks an existing constructor of the class and its arguments, for a new
 * constructor to delegate to it with "this(args);".
 */
public class ConstructorDelegationDialog extends EscapeDialog
{
    private static final long serialVersionUID = 1L;
    private final JComboBox<String> constructorCombo;
    private final JTextField argumentsField = new JTextField(20);
    /**
     * Stays false unless OK was pressed, so Cancel or any other way of hiding the dialog reads as
     * not confirmed.
     */
    private boolean okbtnClosure;

    public ConstructorDelegationDialog(PkgMgrFrame pmf, ClassTarget target)
    {
        super(pmf, Config.getString("recording.constructorDelegation.title"), true);
        ConstructorView[] constructors = View.getView(target.getTargetClassObject()).getConstructors();
        // One signature per constructor, in the order getConstructors returns them; a class
        // without constructors gives an empty combo.
        String[] signatures = new String[constructors.length];
        for (int i = 0; i < constructors.length; i++) {
            signatures[i] = constructors[i].getSignature();
        }
        constructorCombo = new JComboBox<>(signatures);

        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.add(new JLabel(Config.getString("recording.constructorDelegation.constructor")));
        fields.add(constructorCombo);
        fields.add(new JLabel(Config.getString("recording.constructorDelegation.arguments")));
        fields.add(argumentsField);

        JButton okButton = BlueJTheme.getOkButton();
        JButton cancelButton = BlueJTheme.getCancelButton();
        okButton.addActionListener(e -> {
            okbtnClosure = true;
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        DialogManager.addOKCancelButtons(buttons, okButton, cancelButton);
        // Pressing Enter in the dialog triggers OK as the default button.
        getRootPane().setDefaultButton(okButton);

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBorder(BlueJTheme.generalBorder);
        contentPane.add(fields, BorderLayout.CENTER);
        contentPane.add(buttons, BorderLayout.SOUTH);
        // pack sizes the window to its content first, so centreDialog works with the final size.
        pack();
        DialogManager.centreDialog(this);
    }

    /**
     * Whether the dialog was closed with OK.
     */
    public boolean wasCloseOperationOKBtn()
    {
        return okbtnClosure;
    }

    /**
     * The delegating call, "this(args);".
     */
    public String getResultingDeclaration()
    {
        // The text is trimmed but not checked: typing "1, x" gives "this(1, x);", and an empty
        // field gives "this();".
        return "this(" + argumentsField.getText().trim() + ");";
    }
}
