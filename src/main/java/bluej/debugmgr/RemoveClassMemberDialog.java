/*
 * Shows a combo box listing one kind of member of a class view, chosen by the given MemberType,
 * and records whether the user closed the dialog with OK. The constructor stores the view and
 * member type, then builds the dialog, so the member list is computed once from the view at that
 * moment. The OK handler only hides the dialog and sets a flag. The caller shows the dialog and,
 * once it is hidden, reads wasCloseOperationOKBtn and getSelectedItem.
 */
package bluej.debugmgr;

import bluej.BlueJTheme;
import bluej.Config;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.utility.DialogManager;
import bluej.utility.EscapeDialog;
import bluej.views.ConstructorView;
import bluej.views.FieldView;
import bluej.views.MemberView;
import bluej.views.MethodView;
import bluej.views.View;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Dialog that lets the user pick a member (field, method or constructor)
 * of a class.
 */
public class RemoveClassMemberDialog extends EscapeDialog implements ActionListener
{
    private static final String dialogTitle = Config.getString("recording.removeMemberDialog.title");
    private static final String comboLabel = Config.getString("recording.removeMemberDialog.label");
    private PkgMgrFrame pmf;
    private ClassTarget target;
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox<MemberView> membersCombo;
    private View classView;
    private boolean okbtnClosure;
    /**
     * Set once in the constructor; decides which subset of members getAvailableMembers collects.
     */
    private final MemberType MEMBER_TYPE; 
    
    /**
     * classView and MEMBER_TYPE must be assigned before makeDialog runs, because it reads both to
     * fill the combo box; the list is not refreshed afterwards.
     */
    public RemoveClassMemberDialog(PkgMgrFrame pmf,View classView,MemberType memberType){
        super(pmf, dialogTitle, true);
        this.pmf = pmf;
        this.classView=classView;
        MEMBER_TYPE = memberType;
        makeDialog();
        setResizable(false);
    }
    
    /**
     * True only after the OK button has run doOk; any other way of closing leaves it false, so
     * callers should check it before trusting getSelectedItem.
     */
    public boolean wasCloseOperationOKBtn(){
        return okbtnClosure;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Anything other than the OK button hides the dialog without setting the OK flag.
        if(e.getSource()==okButton){
            doOk();
        }
        else {
            setVisible(false);
        }
    }
    
    /**
     * Returns null when the class has no members of the chosen type, because an empty combo box
     * has nothing selected.
     */
    public MemberView getSelectedItem(){
        return (MemberView)membersCombo.getSelectedItem();
    }
    private void makeDialog()
    {
        JPanel buttonPanel = getButtons();
        JPanel contentPane = (JPanel) getContentPane();
        JLabel label = new JLabel(comboLabel);
        MemberView[] availableMembers = getAvailableMembers();
        membersCombo = new JComboBox<>(availableMembers);
        label.setLabelFor(membersCombo);
        membersCombo.setRenderer(new MemberCellRenderer());
        // Lists longer than six members scroll instead of making the popup taller.
        membersCombo.setMaximumRowCount(6);
        membersCombo.setEditable(false);                    // dont allow editing
        membersCombo.setEnabled(true);
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        comboPanel.add(label);
        comboPanel.add(membersCombo);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(comboPanel);
        panel.add( buttonPanel );
        contentPane.add(panel);
        // The dialog is sized to its contents before centring, so the centre is computed from its
        // final size.
        pack();
        DialogManager.centreDialog(this);
    }
    
    private JPanel getButtons()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
     
        okButton = BlueJTheme.getOkButton();
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
     
        // Pressing Enter activates OK.
        getRootPane().setDefaultButton(okButton);
        return buttonPanel;
        
    }
    
    private void doOk(){
        setVisible(false);
        okbtnClosure = true;
    }
    
    /**
     * Walks the view's declared fields, declared methods or constructors in array order.
     * CLASS_FIELD and CLASS_METHOD keep only static members, INSTANCE_FIELD and INSTANCE_METHOD
     * keep only non-static ones, and CONSTRUCTOR keeps all of them. For example, a class with a
     * static field count and an instance field name gives [count] for CLASS_FIELD and [name] for
     * INSTANCE_FIELD. If nothing matches, the result is an empty array and the combo box is empty.
     */
    private MemberView[] getAvailableMembers(){
        List<MemberView> members = new ArrayList<MemberView>();
        switch(MEMBER_TYPE){
            
            case CLASS_FIELD:{
                FieldView[] declaredFields = classView.getDeclaredFields();
                int length = declaredFields.length;
                for (int i = 0;  i < length; i++) {
                    MemberView member = declaredFields[i];
                    if(member.isStatic()){
                        members.add(member);
                    }
                }
                break;
            }
            case CLASS_METHOD:{
                MethodView[] declaredMethods = classView.getDeclaredMethods();
                int length = declaredMethods.length;
                for (int i = 0;  i < length; i++) {
                    MemberView member = declaredMethods[i];
                    if(member.isStatic()){
                        members.add(member);
                    }
                }
                break;
            }
            case INSTANCE_FIELD:{
                FieldView[] declaredFields = classView.getDeclaredFields();
                int length = declaredFields.length;
                for (int i = 0;  i < length; i++) {
                    MemberView member = declaredFields[i];
                    if(!member.isStatic()){
                        members.add(member);
                    }
                }
                break;
            }
            case INSTANCE_METHOD:{
                MethodView[] declaredMethods = classView.getDeclaredMethods();
                int length = declaredMethods.length;
                for (int i = 0;  i < length; i++) {
                    MemberView member = declaredMethods[i];
                    if(!member.isStatic()){
                        members.add(member);
                    }
                }
                break;
            }
            case CONSTRUCTOR:{
                ConstructorView[] constructors = classView.getConstructors();
                int length = constructors.length;
                for (int i = 0;  i < length; i++) {
                    MemberView member = constructors[i];
                    members.add(member);
                }
                break;
            }
        }
        
        return members.toArray(new MemberView[0]);
    }
    
    
    /**
     * Installed on the members combo box in makeDialog; a single DefaultListCellRenderer instance
     * is reused for every cell.
     */
    private class MemberCellRenderer implements ListCellRenderer<MemberView>
    {
        private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
        
        public MemberCellRenderer()
        {
        }
        
        /* (non-Javadoc)
         * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(JList list,
                  MemberView value, int index, boolean isSelected,
                    boolean cellHasFocus)
        {
            // Entries are shown by their short description, an empty combo box's missing selection
            // as nothing. The default renderer still supplies selection and focus colours.
            String toDisplay = value == null ? "" : value.getShortDesc(); 
            return defaultRenderer.getListCellRendererComponent(list, toDisplay,
                        index, isSelected, cellHasFocus);
        }
        
    }
    
    /**
     * Chosen by the caller. The CLASS_ values select static members and the INSTANCE_ values
     * select non-static ones.
     */
    public static enum MemberType{
        CLASS_FIELD,INSTANCE_FIELD,CLASS_METHOD,INSTANCE_METHOD,CONSTRUCTOR
    }
    
}
