package bluej.debugmgr;

import bluej.Config;
import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.debugmgr.objectbench.ObjectBench;
import bluej.debugmgr.objectbench.ObjectBenchEvent;
import bluej.debugmgr.objectbench.ObjectBenchListener;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.parser.ContentAwareParser;
import bluej.parser.entity.TypeEntity;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.testmgr.record.InvokerRecord;
import bluej.utility.JavaNames;
import bluej.utility.JavaUtils;
import bluej.utility.MultiLineLabel;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ParameterPanel extends Box implements ItemListener, FocusListener, ObjectBenchListener
{
    private static final long serialVersionUID = 8667344562000060775L;
    
    private static final String isFinal = Config.getString("recording.parameter.isFinal");
    private static final String missingAccessModifierErr = Config.getString("recording.parameter.accessModifierNotSpecifiedError");
    private static final String missingTypeErr = Config.getString("recording.parameter.typeNotSpecifiedError");
    private static final String missingNameErr = Config.getString("recording.parameter.nameNotSpecifiedError");
    private static final String missingValueErr = Config.getString("recording.parameter.valueNotSpecifiedError");
    private static final String invalidNameErr = Config.getString("recording.parameter.invalidName");
    private static final String notUniqueName = Config.getString("recording.parameter.notUniqueName");
    
    private static int numberOfPanels = 0;
    private final PkgMgrFrame pmf;
    private final PanelType factoryType;
    private boolean addToBenchWhenEvaluated;
    private final ObjectBench objBench;
    private DebuggerObject evaluatedValueExpression;
    
    private MultiLineLabel errorLabel;
    private JTextField valueField;
    private JTextField nameField;
    private JTextField typeField;
    private JTextField annotationParamField;
    private Checkbox finalChkB;
    private JComboBox<String> typesCombo;
    private JComboBox<String> accessCombo;
    private JComboBox<String> valueCombo;
    private JComboBox<String> annotationCombo;
    
    private ParameterComposer paramComposer;
    private ClassTarget target;
    private ContentAwareParser parser;
    
    private boolean isListeningToWorkBench;
        
    private boolean isErroneous;
    private final boolean isConstant;
    private final boolean displayPrivateMembersInWorkbench;
    private int order;
    
    
    public ParameterPanel(PkgMgrFrame pmf, PanelType factoryType, ObjectBench objBench
            , JButton plusButton, JButton minusButton)
    {
        super(BoxLayout.Y_AXIS);
        this.pmf = pmf;
        this.objBench = objBench;
        paramComposer = new ParameterComposer();
        isErroneous = true;
        displayPrivateMembersInWorkbench = false;
        order = 1;
        if(factoryType == PanelType.CONSTANT)
        {
            isConstant = true;
            this.factoryType = PanelType.CLASS_ATTRIBUTE;
        }
        else
        {
            isConstant = false;
            this.factoryType = factoryType;
        }
        createGrowableBox(plusButton,minusButton);
        order = ++numberOfPanels;
        if(isTypeDefined() && !isTypeEmpty())
        {
            nameField.setText(deriveNameFromType(typesCombo.getSelectedItem().toString()));
        }
    }

    public ParameterPanel(PkgMgrFrame pmf, PanelType factoryType
            , ObjectBench objBench, String returnType)
    {
        super(BoxLayout.Y_AXIS);
        this.pmf = pmf;
        this.factoryType = factoryType;
        this.objBench = objBench;
        paramComposer = new ParameterComposer();
        isErroneous = true;
        isConstant = false;
        displayPrivateMembersInWorkbench = false;
        createIsFinalVisibilityNameValueBox();
        typeField.setText(returnType);
    }

    public ParameterPanel(PkgMgrFrame pmf, ObjectBench objBench, String type, String name
            , boolean displayPrivateMembersInWorkbench)
    {
        super(BoxLayout.Y_AXIS);
        this.pmf = pmf;
        this.factoryType = PanelType.PARAMETER;
        this.objBench = objBench;
        paramComposer = new ParameterComposer();
        isErroneous = true;
        isConstant = false;
        this.displayPrivateMembersInWorkbench = displayPrivateMembersInWorkbench;
        createFixedTypedValueBox();
        finalChkB.setEnabled(false);
        typesCombo.setSelectedItem(type);
        typesCombo.setEnabled(false);
        nameField.setText(name);
        nameField.setEnabled(false);
    }
    
    @Override
    public void focusGained(FocusEvent fe)
    {
        if(!isListeningToWorkBench && fe.getSource()==valueField)
        {
            objBench.addObjectBenchListener(this);
            isListeningToWorkBench = true;
        }
    }
    
    @Override
    public void focusLost(FocusEvent fe)
    {
        handleErrors();
    }
    
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        if (nameField != null && event.getSource() == typesCombo)
        {
            nameField.setText(deriveNameFromType(typesCombo.getSelectedItem().toString()));
        }
        handleErrors();
    }
    
    void setClassTarget(ClassTarget ct)
    {
        this.target = ct;
        if (target != null)
        {
            this.parser = new ContentAwareParser(ct);
        }
    }

    String getParameterType()
    {
        if (factoryType == PanelType.CLASS_ATTRIBUTE
                || factoryType == PanelType.INSTANCE_ATTRIBUTE
                || factoryType == PanelType.PARAMETER)
        {
            return (String) typesCombo.getSelectedItem();
        }
        else if (factoryType == PanelType.RETURN_TYPE)
        {
            return typeField.getText();
        }
        else
        {
            throw new IllegalStateException("Type is not defined.");
        }
    }

    String getValueExpression()
    {
        if (factoryType == PanelType.CLASS_ATTRIBUTE
                || factoryType == PanelType.INSTANCE_ATTRIBUTE
                || factoryType == PanelType.PARAMETER)
        {
            if (isValueFieldDefined() && !isValueFieldEmpty())
            {
                return valueField.getText();
            }
            else
            {
                return getDefaultValueForType(typesCombo.getSelectedItem().toString().trim());
            }
        }
        else if (factoryType == PanelType.RETURN_TYPE)
        {
            if (!isValueComboEmpty())
            {
                return(String) valueCombo.getSelectedItem();
            }
            else
            {
                return "";
            }
        }
        else
        {
            throw new IllegalStateException("Value is not defined.");
        }
    }

    /**
     * Returns a default value expression for a given {@code type}: zero or false for primitive
     * data types and null for reference types.
     * 
     * @param type
     *          is a java primitive data type or a reference type name.
     * @return a default value of a given data type
     */
    public static String getDefaultValueForType(String type) 
    {
        String value;
        switch (type) {
            case "byte":
                value = "0";
                break;
            case "short":
                value = "0";
                break;
            case "int":
                value = "0";
                break;
            case "long":
                value = "0L";
                break;
            case "float":
                value = "0.0f";
                break;
            case "double":
                value = "0.0d";
                break;
            case "char":
                value = "'\\u0000'";
                break;
            case "boolean":
                value = "false";
                break;
            default:
                value = "null";
                break;
        }
        return value;
    }
    
    String getParameterType4ClassMemberSignature()
    {
        String type = (String) typesCombo.getSelectedItem();
        Class<?> typeCl = JavaUtils.getClass4JavaLangPkgClass(type);
        if (typeCl != null)
        {
            return JavaUtils.getFQTypeName(typeCl);
        }
        else
        {
            TypeEntity te = parser.findImportedClass(type);
            if (te != null)
            {
                if (JavaUtils.getClass4TypeEntity(te) != null)
                {
                    typeCl = JavaUtils.getClass4TypeEntity(te);
                    return JavaUtils.getFQTypeName(typeCl);
                }
            }
        }
        
        return type;
    }

    /**
     * The name as it is written: a final attribute's name upper-cased.
     */
    String getParameterName()
    {
        String name = nameField.getText();
        if(finalChkB != null && finalChkB.getState() && (factoryType == PanelType.INSTANCE_ATTRIBUTE
                || factoryType == PanelType.CLASS_ATTRIBUTE))
        {
            name = name.toUpperCase();
        }
        return name;
    }

    DebuggerObject getEvaluatedExpressionValue()
    {
        return evaluatedValueExpression;
    }

    /**
     * Adds expression value to the object bench with name of the parameter
     */
    void addExpressionValueToBench()
    {
        addExpressionValueToBench(nameField.getText().trim());
    }
    
    /**
     * Adds expression value to the object bench with a given invocationRecordName
     * @param invocationRecordName
     */
    void addExpressionValueToBench(String invocationRecordName)
    {
        if(evaluatedValueExpression != null && !evaluatedValueExpression.isNullObject())
        {
            String paramName = nameField.getText();
            ObjectWrapper ow = ObjectWrapper.getWrapper(pmf, pmf.getObjectBench(), evaluatedValueExpression
                        , evaluatedValueExpression.getGenType(), paramName
                        , invocationRecordName, displayPrivateMembersInWorkbench);
            pmf.getObjectBench().addObject(ow);

            pmf.getPackage().getDebugger().addObject(pmf.getPackage().getId(), paramName,
                    evaluatedValueExpression);
        }
    }
    
    /**
     * Evaluate the value expression again, through the project's current class loader, and put
     * the new value on the bench when it arrives.
     */
    void addReevaluatedValueToBench()
    {
        addToBenchWhenEvaluated = true;
        evaluateParamValueExpression();
    }

    void parameterHasDuplicateName()
    {
        setErrorMessage(notUniqueName);
    }

    String composeParameter()
    {
        return paramComposer.composeParameter();
    }
    
    ParameterPanel decreaseRank()
    {
        order--;
        return this;
    }
    
    ParameterPanel increaseRank()
    {
        order++;
        return this;
    }
    
    void setOrder(int order)
    {
        this.order = order;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ParameterPanel)
        {
            ParameterPanel param = (ParameterPanel) obj;
            if (factoryType == PanelType.PARAMETER
                    || factoryType == PanelType.CLASS_ATTRIBUTE
                    || factoryType == PanelType.INSTANCE_ATTRIBUTE
                    )
            {
                if (param.nameField != null)
                {
                    return nameField.getText().equals(param.nameField.getText());
                }
            }
            else if (factoryType == PanelType.RETURN_TYPE)
            {
                if (param.valueField != null)
                {
                    return valueField.getText().equals(param.valueField.getText());
                }
            }
            else if (factoryType == PanelType.ANOTATION)
            {
                if (param.annotationCombo != null)
                {
                    return param.annotationCombo.getSelectedItem().equals(annotationCombo.getSelectedItem());
                }
            }
        }
        return false;
    }
    
    public boolean isTypeEqual(String type)
    {
        return type.equals(typesCombo.getSelectedItem());
    }
    
    public boolean isErroneous()
    {
        return isErroneous;
    }

    /**
     * Listens to the {@link ObjectBench} changes and takes appropriate actions.
     */
    @Override
    public void objectEvent(ObjectBenchEvent e)
    {
        if(valueField.isFocusOwner())
        {
            NamedValue mv = e.getValue();
            valueField.setText(mv.getName());
        }
    }
    
    // ------ Private Methods ------
    
    private void createIsFinalVisibilityNameValueBox()
    {
        add(getIsFinalVisibilityTypeNameValueBox());
        add(getErrorLabel());
    }
    
    private void createFixedTypedValueBox()
    {
        Insets buttonInsets = new Insets(0, 2, 0, 2);
        Font buttonFont = new Font("Monospaced", Font.BOLD, 12);
        JButton addBtn = new JButton("+");
        JButton rmbBtn = new JButton("-");
        
        addBtn.setEnabled(false);
        addBtn.setMargin(buttonInsets);
        addBtn.setFont(buttonFont);
        
        rmbBtn.setEnabled(false);
        rmbBtn.setMargin(buttonInsets);
        rmbBtn.setFont(buttonFont);
        
        Box box = getIsFinalVisibilityTypeNameValueBox();
        box.add(Box.createHorizontalStrut(5));
        box.add(addBtn);
        box.add(Box.createHorizontalStrut(5));
        box.add(rmbBtn);
        add(box);
        add(getErrorLabel());
    }
    
    private void createGrowableBox(JButton addButton, JButton removeButton)
    {
        Box main = getIsFinalVisibilityTypeNameValueBox();
        main.add(Box.createHorizontalStrut(5));
        main.add(addButton);
        main.add(Box.createHorizontalStrut(5));
        main.add(removeButton);
        add(main);
        add(getErrorLabel());
    }
    
    private Box getIsFinalVisibilityTypeNameValueBox()
    {
        Box panel = new Box(BoxLayout.X_AXIS);
        if(factoryType == PanelType.INSTANCE_ATTRIBUTE
                || factoryType == PanelType.CLASS_ATTRIBUTE)
        {
            getIsFinal(panel);
            getAccessComboBox(panel);
            getTypesComboBox(panel);
            getNameField(panel);
            getValueField(panel);
        }
        else if(factoryType == PanelType.PARAMETER)
        {
            getIsFinal(panel);
            getTypesComboBox(panel);
            getNameField(panel);
            getValueField(panel);
        }
        else if(factoryType == PanelType.RETURN_TYPE)
        {
            getTypeField(panel);
            getValueComboBox(panel);
        }
        else if (factoryType==PanelType.ANOTATION)
        {
            getAnnotationComboBox(panel);
        }
    
        return panel;
    }
    
    private Box getIsFinal(Box panel)
    {
        finalChkB = new Checkbox(isFinal);
        panel.add(finalChkB);
        panel.add(Box.createHorizontalStrut(5));
        finalChkB.addItemListener(this);
        if(isConstant)
        {
            finalChkB.setEnabled(false);
            finalChkB.setState(true);
        }
        return panel;
    }
    
    private void getValueField(Box panel)
    {
        valueField = new JTextField(12);
        valueField.addFocusListener(this);
        panel.add(valueField);
        panel.add(Box.createHorizontalStrut(5));
    }

    private void getNameField(Box panel)
    {
        nameField = new JTextField(12);
        nameField.addFocusListener(this);
        panel.add(nameField);
        panel.add(Box.createHorizontalStrut(5));
    }

    private void getTypeField(Box panel)
    {
        typeField = new JTextField(12);
        typeField.setEditable(false);
        panel.add(typeField);
        panel.add(Box.createHorizontalStrut(5));
    }

    private void getTypesComboBox(Box panel)
    {
        typesCombo = getComboBox(true, CG_Utils.getAvailableTypes(pmf));
        panel.add(typesCombo);
        panel.add(Box.createHorizontalStrut(5));
    }
    
    private void getAnnotationComboBox(Box panel)
    {
        JPanel anotPanel = new JPanel();
        anotPanel.setLayout(new BoxLayout(anotPanel, BoxLayout.X_AXIS));
        annotationCombo = getComboBox(true, CG_Utils.getAvailableAnnotations());
        anotPanel.add(new JLabel("@"));
        anotPanel.add(Box.createHorizontalStrut(1));
        anotPanel.add(annotationCombo);
        panel.add(anotPanel);
        panel.add(Box.createHorizontalStrut(5));
    }
    
    private void getAccessComboBox(Box panel)
    {
        accessCombo = getComboBox(false, Modifier2String.getAccessModifiersViewString());
        
        if(isConstant)
        {
            accessCombo.setSelectedItem(Modifier2String.PUBLIC.VIEW_STRING);
            accessCombo.setEnabled(false);
        }
        else
        {
            accessCombo.setSelectedItem(Modifier2String.PRIVATE.VIEW_STRING);
        }
        panel.add(accessCombo);
        panel.add(Box.createHorizontalStrut(5));
    }

    private void getValueComboBox(Box panel)
    {
        valueCombo = getComboBox(true, CG_Utils.getObjectBenchObjects(pmf));
        panel.add(valueCombo);
        panel.add(Box.createHorizontalStrut(5));
    }

    private JComboBox<String> getComboBox(boolean editable, String[] items)
    {
        JComboBox<String> typesCombo = removeVoid(items);
        typesCombo.insertItemAt("", 0);
        typesCombo.setSelectedIndex(0);
        typesCombo.setEditable(editable);
        typesCombo.addFocusListener(this);
        typesCombo.addItemListener(this);
        return typesCombo;
    }

    private JComboBox<String> removeVoid(String[] items)
    {
        JComboBox<String> types = new JComboBox<String>();
        for (String item : items)
        {
            if (!item.equals("void"))
            {
                types.addItem(item);
            }
        }
        return types;
    }
    
    private MultiLineLabel getErrorLabel()
    {
        errorLabel = new MultiLineLabel("", 0.0f);
        errorLabel.setForeground(new Color(136, 56, 56));
        return errorLabel;
    }
    
    private void handleErrors()
    {
        clearErrorMessage();
        if(isAccessDefined() && isAccessEmpty())
        {
            setErrorMessage(missingAccessModifierErr);
            isErroneous = true;
            return;
        }
        else if (isTypeDefined() && isTypeEmpty())
        {
            setErrorMessage(missingTypeErr);
            isErroneous = true;
            return;
        }
        else if(isNameFieldDefined() && isNameFieldEmpty())
        {
            setErrorMessage(missingNameErr);
            isErroneous = true;
            return;
        }
        else if(isNameFieldDefined() && !JavaNames.isIdentifier(nameField.getText()))
        {
            setErrorMessage(invalidNameErr);
            isErroneous = true;
            return;
        }
        else if(isFinal()
                && isValueFieldDefined()
                && isValueFieldEmpty())
        {
            setErrorMessage(missingValueErr);
            isErroneous = true;
            return;
        }
        else if(!isValueFieldEmpty() || !isValueComboEmpty())
        {
            evaluateParamValueExpression();
        }
    }

    private boolean isInstanceClassAttribute()
    {
        return factoryType == PanelType.INSTANCE_ATTRIBUTE
                || factoryType == PanelType.CLASS_ATTRIBUTE;
    }
    
    private boolean isFinal()
    {
        return finalChkB != null && finalChkB.getState();
    }
    
    private void setErrorMessage(String error)
    {
        if(!isErrorLabelPresent())
        {
            add(errorLabel);
            fireResizedEvent();
        }
        errorLabel.setText(error);
        repaint();
        revalidate();
    }
    
    private void clearErrorMessage()
    {
        if(isErrorLabelPresent())
        {
            errorLabel.setText("");
            remove(errorLabel);
            fireResizedEvent();
            validate();
            revalidate();
            isErroneous = false;
        }
    }
    
    private boolean isErrorLabelPresent()
    {
        for(Component comp : getComponents())
        {
            if(comp == errorLabel)
            {
                return true;
            }
        }
        return false;
    }
    
    private boolean isEmpty(String str)
    {
        return str == null || str.isEmpty();
    }
    
    private boolean isAccessDefined()
    {
        return accessCombo != null;
    }
    
    private boolean isAccessEmpty()
    {
        if(accessCombo != null)
        {
            return isEmpty((String)accessCombo.getSelectedItem());
        }
        return true;
    }
    
    private boolean isTypeDefined()
    {
        return typesCombo != null;
    }
    
    private boolean isTypeEmpty()
    {
        if(typesCombo != null)
        {
            return isEmpty((String)typesCombo.getSelectedItem());
        }
        return true;
    }
    
    private boolean isNameFieldDefined()
    {
        return nameField != null;
    }
    
    private boolean isNameFieldEmpty()
    {
        if(nameField != null)
        {
            return isEmpty(nameField.getText());
        }
        return true;
    }
    
    private boolean isValueFieldDefined()
    {
        return valueField != null;
    }

    private boolean isValueFieldEmpty()
    {
        if(valueField != null)
        {
            return isEmpty(valueField.getText());
        }
        return true;
    }
    
    private boolean isValueComboEmpty()
    {
        if(valueCombo != null)
        {
            return isEmpty((String) valueCombo.getSelectedItem());
        }
        return true;
    }

    private String deriveNameFromType(String type)
    {
        String[] splitted = type.split("\\.");
        type = splitted[splitted.length - 1];
        return type.toLowerCase() + order;
    }
    
    private void evaluateParamValueExpression()
    {
        ParamValueWatcher watcher = new ParamValueWatcher();
        String value = getValueExpression();
        String type = getParameterType();
        Class<?> typeCl = JavaUtils.getClass4JavaLangPkgClass(type);
        if (typeCl == null)
        {
            TypeEntity te = parser.findImportedClass(type);
            if (te != null)
            {
                typeCl = JavaUtils.getClass4TypeEntity(te);
                // Qualify the imported type name, wherever it stands unqualified in the value
                // expression, with its class loader name
                String[] valueParts = value.split("\\s");
                for (String vp : valueParts)
                {
                    if(vp.contains(type))
                    {
                        value = value.replaceAll("(?<![\\w.])" + type + "\\b",
                                te.getClassType().classloaderName());
                    }
                }
            }
        }
        if (typeCl != null)
        {
            type = typeCl.getName();
        }
        Invoker invoker = new Invoker(pmf, null, value, watcher);
        invoker.doFreeFormInvocation(type);
    }
    
    private class ParameterComposer
    {
        private String composeParameter()
        {
            switch(factoryType)
            {
                case PARAMETER:
                    return parameter();
                case INSTANCE_ATTRIBUTE:
                    return attribute(false);
                case CLASS_ATTRIBUTE:
                    return attribute(true);
                case ANOTATION:
                    return annotation();
                
                    default:
                        throw new RuntimeException("Not implemented yet ");
            }
        }

        private String annotation()
        {
            String annotation = (String ) annotationCombo.getSelectedItem();
            if(annotation != null && !annotation.isEmpty())
            {
                return "@" + annotation;
            }
            else
            {
                return "";
            }
        }

        private String parameter() 
        {
            String param = "";
            if(finalChkB.getState())
            {
                param = Modifier2String.FINAL.CODE_INSERT_STRING + " ";
            }
            return param + typesCombo.getSelectedItem() + " " + getParameterName();
        }
        
        private String attribute(boolean isClassAttr)
        {
            String access = (String)accessCombo.getSelectedItem();
            Modifier2String mod = Modifier2String.parseViewString(access);
            access = (mod == Modifier2String.PACKAGE_PRIVATE) ? mod.CODE_INSERT_STRING
                    : mod.CODE_INSERT_STRING + " ";
            String typeNameValue = parameter()
                    + (isValueFieldEmpty() ? "" : " = " + valueField.getText());
            
            if(isClassAttr)
            {
                return access + Modifier2String.STATIC.CODE_INSERT_STRING + " "
                        + typeNameValue + ";";
            }
            else
            {
                return access + typeNameValue + ";";
            }
        }
    }
    
    private class ParamValueWatcher extends ResultWatcherAdapter
    {
        @Override
        public void putResult(DebuggerObject result, String name, InvokerRecord ir)
        {
            evaluatedValueExpression = result.getField(0).getValueObject(null);
            if (addToBenchWhenEvaluated) {
                addExpressionValueToBench();
            }
        }
        
        @Override
        public void putError(String message, InvokerRecord ir)
        {
            setErrorMessage(message);
            isErroneous = true;
        }
        
        @Override
        public void putException(ExceptionDescription exception, InvokerRecord ir)
        {
            setErrorMessage(exception.getText());
            isErroneous = true;
        }
    }
    
    private void fireResizedEvent()
    {
        ComponentEvent e = new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
}
    
    public enum PanelType
    {
        INSTANCE_ATTRIBUTE, CLASS_ATTRIBUTE, CONSTANT, PARAMETER, RETURN_TYPE, ANOTATION;
    }
    
}
