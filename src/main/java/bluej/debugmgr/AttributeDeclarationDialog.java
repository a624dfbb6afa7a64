package bluej.debugmgr;

import bluej.BlueJEvent;
import bluej.BlueJTheme;
import bluej.Config;
import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.debugmgr.objectbench.ObjectBench;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.parser.ContentAwareParser;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.testmgr.record.InvokerRecord;
import bluej.utility.DialogManager;
import bluej.utility.GrowableBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Show an attribute (field) dialog and let the the user enter the values for the
 * declaration of a new field. Validates the user values. If the declaration is
 * valid, the field can be converted to an appropriate Java declaration. If user
 * selection is valid, the field can also be copied to the Object Bench or it
 * may be defined in the current class.
 * 
 * @see bluej.debugmgr.ObjectBenchListenerDialog
 * 
 *
 */
public class AttributeDeclarationDialog extends ObjectBenchListenerDialog
        implements ActionListener
{
    private static final long serialVersionUID = -2351166478932736149L;

    // ---- constants ----

    protected static final String dialogTitle = Config.getString(
    "recording.instancefield.dialog.title");
    
    protected static final String instruction = Config.getString(
    "recording.instancefield.dialog.instruction");
    
    protected static final String attributeAnnotations = Config.getString(
    "recording.method.annotations");
    
    // ---- members ----
    
    /**
     * Package Manager Frame, the top level component for this dialog.
     */
    private PkgMgrFrame pmf;
    
    /**
     * The parent target of this dialog.
     */
    private ClassTarget target;
    
    /**
     * List that contains all of the field declaration panels.
     */
    private List<ParameterPanel> allParams;
    
    /**
     * List that contains all of the declared annotation panels.
     */
    private List<ParameterPanel> declaredAnnotations;
    
    private boolean declarationOnly;
    
    private JButton okButton;
    private JButton cancelButton;
    private GrowableBox box;
    private GrowableBox annotationBox;
    
    private boolean okbtnClosure;
    private final boolean isStaticFieldDeclaration;
    private final boolean isConstant;
    ContentAwareParser cap;
    
    /*
     * =========================
     *       CONSTRUCTORS
     * =========================
     */
    
    public AttributeDeclarationDialog(PkgMgrFrame pmf, ClassTarget target, boolean isStatic)
    {
        this(pmf, target, isStatic, false);
    }
    
    public AttributeDeclarationDialog(PkgMgrFrame pmf, ClassTarget target, boolean isStatic, boolean forceFinal)
    {
        super(pmf, pmf.getObjectBench(), dialogTitle, true);
        this.pmf = pmf;
        this.target = target;
        this.isStaticFieldDeclaration = isStatic;
        // The parser and allParams must exist before makeDialog runs, because the box listeners
        // and the initial panel scan add panels into allParams.
        cap = new ContentAwareParser(target);
        allParams = new ArrayList<ParameterPanel>();
        this.isConstant = forceFinal;
        
        makeDialog();
        setResizable(false);
    }
    
    /*
     * =========================
     *  PUBLIC ACTION FUNCTIONS
     * =========================
     */
    
    /**
     * Return a map, whose keys are parameter names, and values are parameter declarations (strings).
     */
    public Map<String, String> getAttrNames2DeclarationMap()
    {
        // Only valid once the dialog is hidden, by either OK or Cancel. If two panels share a
        // name, the later panel in allParams overwrites the earlier entry.
        if (isVisible()) {
            throw new IllegalStateException("Fields declaration cannot be composed until dialog data are submitted.");
        }
        Map<String, String> paramName2Declaration = new HashMap<String, String>();
        for (ParameterPanel pp : allParams) {
            paramName2Declaration.put(pp.getParameterName(), pp.composeParameter());
        }
        return paramName2Declaration;
    }
    
    public boolean wasCloseOperationOKBtn()
    {
        return okbtnClosure;
    }

    /**
     * This method adds each and every defined parameter expression
     * value to the object bench.
     */
    public void addParametersToBench() {
        for (ParameterPanel pp : allParams) {
            pp.addExpressionValueToBench();
        }
    }

    /**
     * Build the dialog.
     * Adds all panels and buttons.
     */
    private void makeDialog()
    {
        JPanel paramsPanel = getParams();
        JPanel buttonPanel = getButtons();
        
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBorder(BlueJTheme.generalBorder);
        contentPane.setLayout(new BorderLayout(6, 6));
        contentPane.add(paramsPanel, BorderLayout.NORTH);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        
        // Panels already in the boxes when their listeners were attached are collected here.
        // Panels added later arrive through componentAdded.
        getInitialParamsAnotPanels();
        startObjectBenchListening();
        
        // Pack before centring, so that centring uses the final size.
        pack();
        DialogManager.centreDialog(this);
    }
    
    protected JPanel getAnnotationsPanel()
    {
        JPanel annotationsPanel = new JPanel();
        JLabel paramsLabel = new JLabel(attributeAnnotations);
        annotationBox = new GrowableBox(new FieldPanelsFactory(this, pmf, ParameterPanel.PanelType.ANOTATION),
                1, 2);

        // Add listeners
        addBoxListeners(annotationBox, declaredAnnotations);


        annotationsPanel.setLayout(new BorderLayout(2, 2));
        annotationsPanel.add(paramsLabel, BorderLayout.NORTH);
        annotationsPanel.add(annotationBox, BorderLayout.SOUTH);
        return annotationsPanel;
    }

    /**
     * Create a button panel with OK and Cancel.
     */
    private JPanel getButtons()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton = BlueJTheme.getOkButton();
        cancelButton = BlueJTheme.getCancelButton();
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        DialogManager.addOKCancelButtons(buttonPanel, okButton, cancelButton);
        
        getRootPane().setDefaultButton(okButton);
        
        return buttonPanel;
    }
    
    /**
     * Create a panel with GrowableBox containing parameter entry fields.
     */
    private JPanel getParams()
    {
        JLabel paramsLabel = new JLabel(instruction);
        ParameterPanel.PanelType type;
        if (isConstant)
        {
            type = ParameterPanel.PanelType.CONSTANT; 
        }
        else
        {
            type = isStaticFieldDeclaration ? 
                    ParameterPanel.PanelType.CLASS_ATTRIBUTE :
                    ParameterPanel.PanelType.INSTANCE_ATTRIBUTE;
        }
        box = new GrowableBox(new FieldPanelsFactory(this, pmf, type),
                1, 2);

        // Add listeners
        addBoxListeners(box, allParams);
        
        JPanel paramsPanel = new JPanel(new BorderLayout(2, 2));
        paramsPanel.add(paramsLabel, BorderLayout.NORTH);
        paramsPanel.add(box, BorderLayout.CENTER);

        return paramsPanel;
    }
    
    /**
     * @see bluej.debugmgr.ObjectBenchListenerDialog#insertText(NamedValue)
     */
    @Override
    public void insertText(NamedValue value)
    {
        // Reacts to an object bench pick only when a non-empty panel exists and a text field has
        // focus. It then writes the object's name into that field and shows the dialog again.
        if (box.getComponentCountWithoutEmpty() > 0) {
            if (focusedTextField != null) {
                focusedTextField.setText(value.getName());
                setVisible(true);
            }
        }
    }
    
    /*
     * =========================
     *  ACTION EVENTS HANDLERS
     * =========================
     */
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton) {
            doOk();
        }
        else {
            // cancel button: anything else leads to the same effect
            setVisible(false);
        }
    }
    
    /**
     * Do error checking and if all ok, handle the OK button action.
     */
    private void doOk()
    {
        // Checks run in this order: per-panel errors, then name clashes among the panels, then
        // clashes with fields already in the class. The last check may ask the user, so the
        // question only appears once the entries are otherwise valid.
        if (!noAttrErrors()) {
            return;
        }
        if (!areAttrNamesUnique()) {
            return;
        }
        if (!areAttrsUniqueInTarget()) {
            return;
        }
        // there are not errors, permit the dialog to shutdown:
        setVisible(false);
        // Only set on a successful OK, so Cancel leaves it false.
        okbtnClosure = true;
    }
    
    /*
     * =========================
     * ERROR HANDLING FUNCTIONS
     * =========================
     */
    
    /**
     * Checks if this dialog's parameters are erroneous.
     * 
     * @return true if there are not parameters errors, false otherwise
     */
    private boolean noAttrErrors()
    {
        for (ParameterPanel pp : allParams) {
            if (pp.isErroneous()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Checks if all parameter names are unique.
     * 
     * @return true if there are no errors, false otherwise
     */
    private boolean areAttrNamesUnique()
    {
        // Works on a copy so the removals below leave allParams untouched. Each panel is compared
        // only with the panels after it. Every later duplicate is flagged, and the loop goes on
        // after the first clash so all duplicates get marked. Example: names a, b, a, a flag the
        // third and fourth panels.
        List<ParameterPanel> params = new ArrayList<ParameterPanel>(allParams);
        boolean toReturn = true;
        for (Iterator<ParameterPanel> it = params.iterator(); it.hasNext(); ) {
            ParameterPanel pp1 = it.next();
            it.remove();
            for (ParameterPanel pp2 : params) {
                if (pp1.equals(pp2)) {
                    pp2.parameterHasDuplicateName();
                    toReturn = false;
                }
            }
        }
        return toReturn;
    }
    
    /**
     * Check if there are already-defined class fields that are equal 
     * to the provided (valid) parameters.
     * 
     * @return true if there are not duplicate definitions, false otherwise
     */
    private boolean areAttrsUniqueInTarget()
    {
        for (ParameterPanel pp : allParams) {
            if (cap.isFieldDefined(pp.getParameterName())) {
                String paramName[] = { pp.getParameterName() };
                // Answer 1 aborts the OK, so the dialog stays open. Any other answer goes on to
                // check the next field.
                if (DialogManager.askQuestion(pmf, 
                        "class-field-present", 
                        paramName) == 1) {
                    return false;
                }
            }
        }
        return true;
    }
    
    private boolean areValuesInAccordanceWithType()
    {
        for (ParameterPanel pp : allParams) {
            switch (pp.getParameterType()) {
                case BooleanType : 
                    break;
                case CharacterType : 
                    break;
                case StringType : 
                    break;
                case IntegerType : 
                    break;
                case DoubleType : 
                    break;
                case CustomType : 
                    break;
            }
        }
        return true;
    }
    
    /*
     * =========================
     * HELPER FUNCTIONS
     * =========================
     */
    
    /**
     * Retrieve initial parameters panels, and add dialog to those panels.
     */
    private void getInitialParamsAnotPanels()
    {
        for (Component c : box.getComponents()) {
            if (c instanceof ParameterPanel) {
                ParameterPanel pp = (ParameterPanel) c;
                pp.setClassTarget(target);
                allParams.add(pp);
            }
        }
        if (annotationBox != null)
        {
            for (Component c : annotationBox.getComponents()) {
                if (c instanceof ParameterPanel) {
                    ParameterPanel pp = (ParameterPanel) c;
                    pp.setClassTarget(target);
                    declaredAnnotations.add(pp);
                }
            }
        }
    }
    
    /**
     * Add needed listeners to GrowableBoxes.
     * 
     * @param box
     * @param boxItems
     */
    private void addBoxListeners(GrowableBox box, final List<ParameterPanel> boxItems)
    {
        box.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Check components: perhaps the dialog should be resized?
                if (box.getComponentCountWithoutEmpty() > 0) {
                    pack();
                }
            }
        });
        box.addContainerListener(new ContainerListener() {
            @Override
            public void componentRemoved(ContainerEvent e) {
                if (e.getChild() instanceof ParameterPanel) {
                    ParameterPanel pp = (ParameterPanel) e.getChild();
                    allParams.remove(pp);
                }
            }
            @Override
            public void componentAdded(ContainerEvent e) {
                if (e.getChild() instanceof ParameterPanel) {
                    ParameterPanel pp = (ParameterPanel) e.getChild();
                    pp.setClassTarget(target);
                    boxItems.add(pp);
                }
            }
        });
    }

    /**
     * Composes attribute code and adds it to object bench:
     * @param attribute String that contains java syntax representation of field declaration.
     */
    public void insertToObjectBench(String attribute) {
        String access = null;
        String fin = null;
        String stat = null;
        String type = null;
        String name = null;
        String value = null;
        // Expects tokens separated by single spaces up to "=", and the value, spaces and all, after
        // it. Example: "private static int count = 5 * 2;" gives the tokens private, static, int,
        // count, =, and the value "5 * 2"; the tokens are cut after "=" and the next one, so the name
        // is third from last and the type fourth from last. Without "=", as in "int count", the
        // name is last and the type is second to last.
        attribute = attribute.substring(0, attribute.lastIndexOf(";"));
        String[] splittedAttribute = attribute.split(" ");
        for (int i = 0; i < splittedAttribute.length; i++) {
            if (isAccessModifier(splittedAttribute[i])) {
                access = splittedAttribute[i];
            }
            if ("static".equals(splittedAttribute[i])) {
                stat = splittedAttribute[i];
            }
            if ("final".equals(splittedAttribute[i])) {
                fin = splittedAttribute[i];
            }
            if ("=".equals(splittedAttribute[i])) {
                value = attribute.substring(attribute.indexOf(" = ") + 3);
                splittedAttribute = Arrays.copyOf(splittedAttribute, i + 2);
                break;
            }
        }
        if (value == null) {
            name = splittedAttribute[splittedAttribute.length - 1];
            type = splittedAttribute[splittedAttribute.length - 2];
        } else {
            name = splittedAttribute[splittedAttribute.length - 3];
            type = splittedAttribute[splittedAttribute.length - 4];
        }
        insertToObjectBenchInner(type, name, value, stat != null, fin != null);
    }

    /**
     * Checks is the string corresponds to the access modifier
     * @param value string value
     * @return true if the string is an access modifier, false otherwise
     */
    private boolean isAccessModifier(String value) {
        return "public".equals(value) ||
                "protected".equals(value) ||
                "private".equals(value);
    }
    
    /**
     * Puts field value to the object bench
     * @param type
     * @param name
     * @param value
     * @param isStatic if the field is static
     * @param isFinal if the field is final
     */
    private void insertToObjectBenchInner(String type, final String name, String value, 
                                                final boolean isStatic, final boolean isFinal) {
        ResultWatcher rw = new ResultWatcher() {
            // The wait cursor set here is cleared on every outcome: result, error, exception or VM
            // termination.
            public void beginCompile() { pmf.setWaitCursor(true); }
            public void beginExecution(final InvokerRecord ir) { 
                BlueJEvent.raiseEvent(BlueJEvent.METHOD_CALL, ir);
            }
            public void putResult(DebuggerObject result, String n, final InvokerRecord ir) {
                ObjectBench bench = pmf.getObjectBench();
                // The evaluated expression comes back as the first field of the result object.
                DebuggerObject field = result.getField(0).getValueObject(null);
                ObjectWrapper o = ObjectWrapper.getWrapper(pmf, bench, field, 
                        field.getGenType(), result.getField(0), name);
                if (isStatic) {
                    o.setFieldType("static");
                }
                if (isFinal) {
                    o.setChangeable(false);
                }
                bench.addObject(o);
                ir.setBenchName(name, null);
                // Also registers the value with the debugger under its bench name, so later
                // expressions can refer to it.
                pmf.getPackage().getDebugger().addObject(
                                      pmf.getPackage().getId(), name,
                                      result.getField(0).getValueObject(result.getGenType()));
                
                pmf.setWaitCursor(false);
            }
            public void putError(String message, final InvokerRecord ir) { 
                pmf.setWaitCursor(false);
            }
            public void putException(ExceptionDescription exception, final InvokerRecord ir) {
                pmf.setWaitCursor(false);
            }
            public void putVMTerminated(final InvokerRecord ir) { 
                pmf.setWaitCursor(false);
            }
        };
        // Without an initializer, a char gets a fixed literal and other types get the panel's
        // default. A char value given without quotes is wrapped in single quotes so it parses as a
        // char literal.
        if (value == null) {
            if (type.equals("char")) {
                value = "'a'";
            } else {
                value = ParameterPanel.getDefaultValueForType(type);
            }
        } else {
            if (type.equals("char")) {
                if (value.indexOf("'") == -1) {
                    value = "'" + value + "'";
                }
            }
        }
        Invoker invoker = new Invoker(pmf, null, value, rw);
        // The value text is evaluated as a free-form expression of the declared type. The result
        // arrives in putResult or one of the error callbacks.
        invoker.doFreeFormInvocation(type);
        
    }
    
}
