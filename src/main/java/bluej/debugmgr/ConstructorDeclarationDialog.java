/*
 * Shows a dialog that gathers the parts of a new constructor for a class target: a visibility
 * choice, parameter rows held in a growable box, and optionally a call to another constructor
 * picked in a second dialog. The constructor builds the whole interface through makeDialog, and
 * listeners on the box keep allParams in step with the rows on screen. Pressing OK runs doOk,
 * which checks the rows, then duplicate names, then a clash with an existing signature, before it
 * hides the dialog and records an OK close. Once the dialog is hidden, callers read the results
 * through getResultingDeclaration and the per-parameter accessors, which all walk allParams in the
 * same order.
 */
package bluej.debugmgr;

import bluej.BlueJTheme;
import bluej.Config;
import bluej.debugger.DebuggerObject;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.utility.DialogManager;
import bluej.utility.GrowableBox;
import bluej.views.ConstructorView;
import bluej.views.View;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class aims to provide dialog look and functionality to capture
 * user input for constructor declaration.
 */
public class ConstructorDeclarationDialog extends ObjectBenchListenerDialog
                                          implements ActionListener
{
    private static final long serialVersionUID = -5694904512085840733L;
    /**
     * Label and message texts are looked up in Config once, when the class loads, and shared by
     * every dialog instance.
     */
    protected final static String dialogTitle = Config.getString("recording.constructordeclaration.dialog.title");
    protected final static String methodVisibility = Config.getString("recording.method.visibility");
    protected final static String methodName = Config.getString("recording.method.name");
    protected final static String methodParams = Config.getString("recording.method.params");
    protected final static String methodDeclarationParams = Config.getString("recording.method.declParams");
    protected final static String emptyName = Config.getString("recording.method.emptyName");
    protected final static String invalidName = Config.getString("recording.method.invalidName");
    protected final static String emptyType = Config.getString("recording.parameter.emptyType");
    protected final static String emptyParam = Config.getString("recording.parameter.emptyName");
    protected final static String invalidParam = Config.getString("recording.parameter.invalidName");
    protected final static String emptyValue = Config.getString("recording.parameter.emptyValue");
    protected final static String notUnique = Config.getString("recording.parameter.notUniqueName");
    
    static final String sUseExistingConstructor = Config.getString("pkgmgr.methodDeclaration.useExistingConstrutorPrompt");
    static final String sNameOfInstance = Config.getString("pkgmgr.methodCall.namePrompt");
    static final String sTypeParameters = Config.getString("pkgmgr.methodCall.typeParametersPrompt");
    static final String sTypeParameter = Config.getString("pkgmgr.methodCall.typeParameterPrompt");
    static final String illegalNameMsg = Config.getString("error.methodCall.illegalName");
    static final String duplicateNameMsg = Config.getString("error.methodCall.duplicateName");
    private static final String isFinal = Config.getString("recording.parameter.isFinal");
    
    private PkgMgrFrame pmf;
    private ClassTarget target;
    private List<ParameterPanel> allParams;
    private ExpressionComposer expressionComposer;
    private boolean declarationOnly;
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox<String> methodVisibilityCombo;
    private JCheckBox useExistingConsChkB;
    private GrowableBox box;
    private JLabel referenceConstructorCallLabel;
    /**
     * Text of the chosen delegating constructor call. It is null until the checkbox is first used
     * and "" after it is cleared; composition treats null as "".
     */
    private String referenceConstructorCall;
    private View classView;
    /**
     * Set true only by doOk, after every check has passed; a cancel or a window close leaves it
     * unchanged.
     */
    private boolean okbtnClosure;
    
    public ConstructorDeclarationDialog(PkgMgrFrame pmf, ClassTarget t, View classView)
    {
        super(pmf, pmf.getObjectBench(), dialogTitle, true);
        this.pmf = pmf;
        this.target = t;
        this.classView = classView;
        // The composer and the list must exist before makeDialog runs, because building the
        // parameter panel already adds rows to allParams.
        this.expressionComposer = new ExpressionComposer();
        this.allParams = new ArrayList<ParameterPanel>();
        makeDialog();
        setResizable(false);
    }
    
    /**
     * Refuses while the dialog is showing, so the declaration is only ever composed from data the
     * user has submitted.
     */
    public String getResultingDeclaration(String secondIndent)
    {
        if(isVisible()) {
            throw new IllegalStateException("Constructor cannot be composed until dialog data are submitted.");
        }
        return expressionComposer.composeConstructorDeclaration(secondIndent);
    }
    
    /**
     * Builds the base name followed by the comma-separated row types. If two rows report int and
     * String for class Foo, the result is Foo(int, String). This string is compared with existing
     * constructor signatures in isConstructorUnique.
     */
    public String getSignature()
    {
        StringBuffer mdSignature = new StringBuffer(this.classView.getBaseName())
                                                    .append("(");
        
        Iterator<ParameterPanel> it = allParams.iterator();
        while(it.hasNext()) {
            String type = it.next().getParameterType4ClassMemberSignature();
            mdSignature.append(type);
            if(it.hasNext()) mdSignature.append(", ");
        }
        mdSignature.append(")");
        
        return mdSignature.toString();
    }
    
    public boolean wasCloseOperationOKBtn()
    {
        return okbtnClosure;
    }

    public boolean callsOtherConstructor()
    {
        return useExistingConsChkB.isSelected();
    }
    
    /**
     * Called by the checkbox listener before the delegation dialog opens, so the values of the
     * current rows are on the bench for that dialog.
     */
    public void addParametersToBench()
    {
        for(ParameterPanel pp : allParams) {
            pp.addExpressionValueToBench();
        }
    }
    
    /**
     * Evaluate the parameters' values again, through the class loader of the classes as they
     * are now compiled, and put them on the bench.
     */
    public void addReevaluatedParametersToBench()
    {
        for(ParameterPanel pp : allParams) {
            pp.addReevaluatedValueToBench();
        }
    }
    
    /**
     * This method and the next two walk allParams in the same order, so index i of each array
     * belongs to the same row; with no rows each returns an empty array.
     */
    public String[] getParamTypes()
    {
        List<String> types = new ArrayList<String>();
        for(ParameterPanel pp : allParams) {
            types.add(pp.getParameterType());
        }
        return types.toArray(new String[0]);
    }
    
    public String[] getParamsValueExpressions()
    {
        List<String> params = new ArrayList<String>();
        for(ParameterPanel pp : allParams) {
            params.add(pp.getValueExpression());
        }
        return params.toArray(new String[0]);
    }
    
    public DebuggerObject[] getParamObject()
    {
        List<DebuggerObject> objects = new ArrayList<DebuggerObject>();
        for(ParameterPanel pp : allParams) {
            objects.add(pp.getEvaluatedExpressionValue());
        }
        return objects.toArray(new DebuggerObject[0]);
    }
    
    /**
     * Builds the four panels and stacks the constructor-call option above the buttons. Bench
     * listening starts before pack and centring, so the dialog responds to bench selections as
     * soon as it is shown.
     */
    private void makeDialog()
    {
        JPanel visibilityPanel = getVisibilityPanel();
        // Besides building the panel, this call fills allParams with the rows the box already
        // holds.
        JPanel paramsPanel = getParamPanels();
        JPanel buttonPanel = getButtons();
        JPanel useExistingConstructor = getUseExistingConstructorsPanel();
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        bottomPanel.add(useExistingConstructor);
        bottomPanel.add(Box.createVerticalStrut(5));
        bottomPanel.add(buttonPanel);
        
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBorder(BlueJTheme.generalBorder);
        contentPane.setLayout(new BorderLayout(6, 6));
        contentPane.add(visibilityPanel, BorderLayout.NORTH);
        contentPane.add(paramsPanel, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        
        startObjectBenchListening();
        pack();
        DialogManager.centreDialog(this);
    }
    
    private JPanel getButtons()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        okButton = BlueJTheme.getOkButton();
        cancelButton = BlueJTheme.getCancelButton();
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        DialogManager.addOKCancelButtons(buttonPanel, okButton, cancelButton);
        // Makes Enter trigger OK, and with it the same validation as a click.
        this.getRootPane().setDefaultButton(okButton);
        
        return buttonPanel;
    }

    private JPanel getParamPanels()
    {
        JPanel paramsPanel = new JPanel();
        JLabel paramsLabel = new JLabel(this.declarationOnly ? methodDeclarationParams
                                                            : methodParams);

        // Listeners are added before the existing rows are scanned. A ContainerListener only hears
        // additions made after it is registered, so rows created with the box are picked up by
        // getInitialParamsPanels and later rows by componentAdded.
        this.box = new GrowableBox(new FieldPanelsFactory(this, this.pmf, ParameterPanel.PanelType.PARAMETER), 1, 2);
        addParamBoxListeners();
        getInitialParamsPanels();

        paramsPanel.setLayout(new BorderLayout(2, 2));
        paramsPanel.add(paramsLabel, BorderLayout.NORTH);
        paramsPanel.add(this.box, BorderLayout.CENTER);

        return paramsPanel;
    }

    private JPanel getVisibilityPanel()
    {
        JPanel visibilityPanel = new JPanel();
        visibilityPanel.setLayout(new BoxLayout(visibilityPanel, BoxLayout.X_AXIS));
        JLabel methodVisibilityLabel = new JLabel(methodVisibility);
        // The choices depend on whether the target is an interface; see getAccessModifiers.
        methodVisibilityCombo = new JComboBox<String>(getAccessModifiers());
        methodVisibilityLabel.setLabelFor(methodVisibilityCombo);
        visibilityPanel.add(methodVisibilityLabel);
        visibilityPanel.add(methodVisibilityCombo);
        
        return visibilityPanel;
    }
    
    private JPanel getUseExistingConstructorsPanel()
    {
        JPanel constructorDeclPanel = new JPanel();
        constructorDeclPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        useExistingConsChkB = new JCheckBox(sUseExistingConstructor);
        useExistingConsChkB.addItemListener(new UseExistingConstructorItemListener());
        referenceConstructorCallLabel = new JLabel("");
        constructorDeclPanel.add(useExistingConsChkB);
        constructorDeclPanel.add(Box.createHorizontalStrut(100));
        constructorDeclPanel.add(referenceConstructorCallLabel);
        return constructorDeclPanel;
    }
    
    /**
     * Acts only when the box has at least one non-empty row and a text field has focus. The name
     * of the chosen bench value goes into that field, and the dialog is shown again.
     */
    @Override
    public void insertText(NamedValue value)
    {
        if(box.getComponentCountWithoutEmpty() > 0) {
            if(focusedTextField != null) {
                focusedTextField.setText(value.getName());
                setVisible(true);
            }
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton) {
            doOk();

        }
        else {
            setVisible(false);
        }
    }

    private String[] getAccessModifiers()
    {
        // Index 0 is the blank entry, meaning no modifier; collectData skips it. Interface targets
        // offer only public beyond the blank.
        if(target.isInterface()) {
            return new String[] { "", "public" };
        }
        
        return new String[] { "", "private", "protected", "package private", "public" };
    }
    
    private Box getStaticFinalBox()
    {
        Box panel = new Box(BoxLayout.X_AXIS);
        Checkbox finalChkB = new Checkbox(isFinal);
        panel.add(finalChkB);
        return panel;
    }
    

    /**
     * Checks run in order: row errors first, then duplicate names, then an existing constructor
     * with the same signature. Only the last asks the user; an answer of 1 keeps the dialog open
     * for editing.
     */
    private void doOk()
    {
        if(!noParamErrors()){ return; }

        if(!areParamNamesUnique()){ return; }
        
        if(!isConstructorUnique()) {
            if(DialogManager.askQuestion(this.pmf, "class-method-present") == 1) {
                return;
            }
        }
        setVisible(false);
        okbtnClosure = true;
    }

    private boolean noParamErrors()
    {
        for(ParameterPanel pp : allParams) {
            if (pp.isErroneous()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Works on a copy and removes each row as it is taken, so every pair is compared once and
     * allParams itself is left alone. For rows x, y, x: the first x is compared with y and with
     * the second x, which is flagged; then y with the second x; then nothing is left. The loop
     * does not stop early, so every later duplicate is flagged and the result is false.
     */
    private boolean areParamNamesUnique()
    {
        List<ParameterPanel> params = new ArrayList<ParameterPanel>(allParams);
        boolean toReturn = true;
        for (Iterator<ParameterPanel> it = params.iterator(); it.hasNext(); ) {
            ParameterPanel pp1 = it.next();
            it.remove();
            for(ParameterPanel pp2 : params) {
                if(pp1.equals(pp2)) {
                    pp2.parameterHasDuplicateName();
                    toReturn = false;
                }
            }
        }
        return toReturn;
    }
    
    /**
     * Tests the current signature against every existing constructor of the class view; with no
     * constructors it is always unique.
     */
    private boolean isConstructorUnique()
    {
        ConstructorView[] constructors = this.classView.getConstructors();
        String constrSignature = getSignature();
        for(ConstructorView cv : constructors) {
            if(cv.getSignature().equals(constrSignature)) {
                return false;
            }
        }
        return true;
    }
    
    private void getInitialParamsPanels()
    {
        // Takes only ParameterPanel children, gives each the class target and records it, matching
        // what componentAdded does for later rows.
        for(Component c : this.box.getComponents()) {
            if(c instanceof ParameterPanel) {
                ParameterPanel pp = (ParameterPanel) c;
                pp.setClassTarget(this.target);
                allParams.add(pp);
            }
        }
    }
    
    private void addParamBoxListeners()
    {
        this.box.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e)
            {
                // Make sure that dialog fits at its minimum size.
                if(box.getComponentCountWithoutEmpty() > 0) pack();
            }
        });
        
        // Keeps allParams matching the ParameterPanel children of the box as rows are added or
        // removed, and gives each new row the class target.
        this.box.addContainerListener(new ContainerListener() {
            @Override
            public void componentRemoved(ContainerEvent e)
            {
                if(e.getChild() instanceof ParameterPanel)
                    allParams.remove(e.getChild());
            }
            
            @Override
            public void componentAdded(ContainerEvent e)
            {
                if(e.getChild() instanceof ParameterPanel) {
                    ParameterPanel pp = (ParameterPanel) e.getChild();
                    pp.setClassTarget(target);
                    allParams.add(pp);
                }
            }
        });
    }
    
    /**
     * This inner class collects all pieces of user input and
     * composes them as one constructor declaration
     */
    private class ExpressionComposer
    {
        private List<String> modifiers = new ArrayList<String>();
        private List<String> composedParams = new ArrayList<String>();
        private String returnType;
        
        /**
         * Example: with secondIndent set to two spaces, a modifier that inserts public, class Foo
         * and one row composing to int a, the result is "\n  public Foo(int a)\n  {\n    <call>\n
         * }\n". The body line is indented by secondIndent twice.
         */
        private String composeConstructorDeclaration(String secondIndent)
        {
            collectData(secondIndent);
            StringBuilder constructor = new StringBuilder();
            constructor.append("\n" + secondIndent);
            
            for(String mod : modifiers) {
                constructor.append(mod)
                           .append(" ");
            }
            constructor.append(returnType)
                       .append("(");
            Iterator<String> it = composedParams.iterator();
            while(it.hasNext()) {
                constructor.append(it.next());
                if(it.hasNext()) constructor.append(", ");
            }
            constructor.append(")\n"  +
                               secondIndent+ 
                               "{\n");
            // With no delegating call chosen, the body line holds only indentation.
            referenceConstructorCall = (referenceConstructorCall == null) ? "" : referenceConstructorCall;
            constructor.append(secondIndent + secondIndent + referenceConstructorCall + "\n" +
                               secondIndent+
                               "}\n");
            
            return constructor.toString();
        }
        
        /**
         * Clears the previous data first, so repeated calls do not pile up modifiers or
         * parameters.
         */
        private void collectData(String secondIndent)
        {
            resetData();
            // Index 0 is the blank entry, so no modifier is added for it.
            if(methodVisibilityCombo.getSelectedIndex() > 0) {
                String mod = (String) methodVisibilityCombo.getSelectedItem();
                // The combo text is mapped back through Modifier2String, and the text it gives for
                // code insertion is used.
                Modifier2String m2s = Modifier2String.parseViewString(mod);
                modifiers.add(m2s.CODE_INSERT_STRING);
            }
            for(ParameterPanel pp : allParams) {
                composedParams.add(pp.composeParameter());
            }
            // A constructor's name is the class base name, so it takes the place a return type
            // would hold in a method.
            returnType = target.getBaseName();
        }

        private void resetData()
        {
            modifiers.clear();
            composedParams.clear();
            returnType = "";
        }            
    }
    
    private class UseExistingConstructorItemListener implements ItemListener
    {
        /**
         * Set around the programmatic re-select below, so that it cannot reopen the delegation
         * dialog.
         */
        private boolean ignoreEvent = false;
        
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // On a user selection, the row values go onto the bench and the delegation dialog
            // opens. After it closes, the project's class loader is replaced by a new remote
            // loader that keeps breakpoints. An OK close stores and shows the chosen call. Any
            // other close clears the box, and the resulting DESELECTED event wipes the call.
            if(e.getStateChange() == ItemEvent.SELECTED && !ignoreEvent) {
                addParametersToBench();
                ConstructorDelegationDialog cdd = new ConstructorDelegationDialog(pmf, target);
                cdd.setVisible(true);
                pmf.getProject().removeClassLoader();
                pmf.getProject().newRemoteClassLoaderLeavingBreakpoints();
                if(cdd.wasCloseOperationOKBtn()) {
                    ignoreEvent = true;
                    useExistingConsChkB.setSelected(true);
                    ignoreEvent = false;
                    referenceConstructorCall = cdd.getResultingDeclaration();
                    referenceConstructorCallLabel.setText(referenceConstructorCall);
                }
                else {
                    // no call was chosen: the box is cleared, which clears the call
                    useExistingConsChkB.setSelected(false);
                }
            }
            else if(e.getStateChange() == ItemEvent.DESELECTED) {
                // Clearing the box erases the stored call, so the composed body line is left
                // empty.
                referenceConstructorCall = "";
                referenceConstructorCallLabel.setText(referenceConstructorCall);
            }
        }
        
    }
}
