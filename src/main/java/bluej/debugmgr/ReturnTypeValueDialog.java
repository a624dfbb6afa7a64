/*
 * Asks the user for the value a recorded method should return and turns it into a Java return
 * statement. The constructor builds a value panel typed by the return type held in the given
 * MethodDeclarationDialog, adds OK and Cancel buttons, starts object bench listening, and then
 * shows the dialog. insertText writes a bench value's name into whichever text field has focus. OK
 * is accepted only when the value panel reports no error; the caller then checks
 * wasCloseOperationOKBtn and calls getResultingExpression.
 */
package bluej.debugmgr;

import bluej.BlueJTheme;
import bluej.Config;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.utility.DialogManager;
import bluej.utility.MultiLineLabel;
import bluej.views.View;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReturnTypeValueDialog extends ObjectBenchListenerDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    protected static final String dialogTitle = Config.getString("recording.methoddeclarationDialog.title");
    protected static final String returnTypeValueString = Config.getString("recording.method.returntype.value");
        
    private PkgMgrFrame pmf;
    private MethodDeclarationDialog methodDeclDialog;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JTextField methodNameField;
    protected ParameterPanel returnTypePanel;
    protected View classView;
    protected boolean okbtnClosure;
    protected MultiLineLabel errorLabel;

    /**
     * mdd must already hold the return type and the class target, because makeDialog reads both;
     * showing the dialog is the last step of construction.
     */
    public ReturnTypeValueDialog(PkgMgrFrame pmf, MethodDeclarationDialog mdd) {
        super(pmf, pmf.getObjectBench(), dialogTitle, true);
        this.pmf = pmf;
        this.methodDeclDialog = mdd;
        makeDialog();
        setResizable(false);
        setVisible(true);
    }
    
    public boolean wasCloseOperationOKBtn(){
        return okbtnClosure;
    }
    
    /**
     * Builds indent + "return " + the value expression after Invoker.renameBenchObjects has
     * processed it against the current bench objects + ";". For example, with an indent of four
     * spaces and a processed expression x, the result is four spaces followed by return x;.
     */
    public String getResultingExpression(String indent)
    {
        return indent + "return "+Invoker.renameBenchObjects(pmf.getObjectBench().getObjects(),
                returnTypePanel.getValueExpression(), true)+";";
    }
    
    protected JPanel getButtonsPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton = BlueJTheme.getOkButton();
        cancelButton = BlueJTheme.getCancelButton();
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Both buttons report to actionPerformed, which tells them apart by event source.
        DialogManager.addOKCancelButtons(buttonPanel, okButton, cancelButton);
        getRootPane().setDefaultButton(okButton);
        return buttonPanel;

    }
    
    @Override
    public void insertText(NamedValue newValue)
    {
        // Ignored when no text field has focus; otherwise the value's name replaces that field's
        // text and the dialog is shown again.
        if (focusedTextField != null) {
            focusedTextField.setText(newValue.getName());
            setVisible(true);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton) {
            doOk();
        } else {
            // Cancel, or any other source, hides the dialog and leaves okbtnClosure false.
            setVisible(false);
        }
    }
    
    protected JPanel getReturnTypeValuePanel()
    {
        JPanel paramsPanel = new JPanel();
        JLabel paramsLabel = new JLabel(returnTypeValueString);
        
        returnTypePanel = new ParameterPanel(pmf,ParameterPanel.PanelType.RETURN_TYPE, 
                                        pmf.getObjectBench(),methodDeclDialog.getReturnType());
        // Repacks the whole dialog whenever the value panel changes size, so the dialog grows or
        // shrinks with the panel.
        returnTypePanel.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e)
            {
                ReturnTypeValueDialog.this.pack();
            }

        });
        returnTypePanel.setClassTarget(methodDeclDialog.getTarget());
        paramsPanel.setLayout(new BorderLayout(2,2));
        paramsPanel.add(paramsLabel, BorderLayout.NORTH);
        paramsPanel.add(returnTypePanel,BorderLayout.CENTER);
        
        return paramsPanel;
    }
    
    protected void doOk(){
        // An erroneous value leaves the dialog open and the flag false, so the user can correct
        // the value and press OK again.
        if(returnTypePanel.isErroneous()){
            return;
        }
        setVisible(false);
        okbtnClosure = true;
    }
    
    private void makeDialog()
    {
        JPanel returnTypeValuePanel = getReturnTypeValuePanel();
        JPanel buttonsPanel = getButtonsPanel();
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBorder(BlueJTheme.generalBorder);
        contentPane.setLayout(new BorderLayout(6,6));
        contentPane.add(returnTypeValuePanel,BorderLayout.CENTER);
        contentPane.add(buttonsPanel,BorderLayout.SOUTH);
        
        // Listening starts before the dialog is packed, centred and then shown by the constructor.
        startObjectBenchListening();
        pack();
        DialogManager.centreDialog(this);
    }

}
