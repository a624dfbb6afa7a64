/*
 * Builds a modal dialog in which the user picks visibility, return type, name, annotations and
 * parameters for a method in a class, and turns those choices into Java header text. The
 * constructor lays out the panels through makeDialog and shows the dialog. The caller then checks
 * wasCloseOperationOKBtn and, once the dialog is hidden, calls getResultingDeclaration, which
 * reads the widgets through the inner ExpressionComposer. Focus, item and button events all go
 * into handleErrors, which checks the fields in a fixed order. Container listeners keep
 * declaredParams and declaredAnnotations in step with the panels shown in the two growable boxes.
 */
package bluej.debugmgr;

import bluej.BlueJTheme;
import bluej.Config;
import bluej.debugger.gentype.JavaPrimitiveType;
import bluej.parser.ContentAwareParser;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.utility.DialogManager;
import bluej.utility.GrowableBox;
import bluej.utility.MultiLineLabel;
import bluej.views.View;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MethodDeclarationDialog extends ObjectBenchListenerDialog implements
		ActionListener, ItemListener, FocusListener {

	protected final static String dialogTitle = Config
			.getString("recording.methoddeclarationDialog.title");
	protected final static String methodVisibility = Config
			.getString("recording.method.visibility");
	protected final static String methodName = Config
			.getString("recording.method.name");
	protected final static String returnType = Config
			.getString("recording.method.returnType");
	protected final static String methodParams = Config
			.getString("recording.method.params");
	protected final static String methodDeclarationParams = Config
			.getString("recording.method.declParams");
	protected final static String methodAnnotations = Config
			.getString("recording.method.annotations");

	protected final static String emptyName = Config
			.getString("recording.method.emptyName");
	protected final static String invalidName = Config
			.getString("recording.method.invalidName");
	protected final static String emptyType = Config
			.getString("recording.parameter.emptyType");
	protected final static String emptyParam = Config
			.getString("recording.parameter.emptyName");
	protected final static String invalidParam = Config
			.getString("recording.parameter.invalidName");
	protected final static String emptyValue = Config
			.getString("recording.parameter.emptyValue");
	protected final static String notUnique = Config
			.getString("recording.parameter.notUniqueName");

	private final static String missingNameErr = Config
			.getString("recording.method.nameNotSpecifiedError");
	private final static String missingTypeErr = Config
			.getString("recording.method.returnTypeNotSpecifiedError");
	private final static String missingAccessModifierErr = Config
			.getString("recording.method.accessModifierNotSpecifiedError");
	private final static String isFinal = Config
			.getString("recording.parameter.isFinal");

	protected PkgMgrFrame pmf;
	protected ClassTarget target;
	/**
	 * Parameter panels in display order. getInitialParamsAnotPanels fills the list first, then the
	 * container listener from addBoxListeners keeps it current; getSignature, validation and
	 * ExpressionComposer all read it.
	 */
	protected List<ParameterPanel> declaredParams;
	protected List<ParameterPanel> declaredAnnotations;
	protected ExpressionComposer expressionComposer;
	protected JButton okButton;
	protected JButton cancelButton;
	protected JComboBox<String> visibilityCombo;
	protected JComboBox<String> returnTypeCombo;
	protected JTextField methodNameField;
	protected GrowableBox paramBox;
	protected GrowableBox annotationBox;
	protected JPanel declarationHeaderPanel;
	/**
	 * Panel for the receiving object; it is shown and checked only for non-static methods, and
	 * addParametersToBench puts its value on the bench under the name "this".
	 */
	protected ParameterPanel instanceBox;
	protected View classView;
	/**
	 * Set to true only at the end of an OK press that passes every check in handleErrors; the
	 * cancel button leaves it false.
	 */
	protected boolean okbtnClosure;
	protected MultiLineLabel errorLabel;
	/**
	 * Parser over the target class, used to check whether a method with the composed signature
	 * already exists.
	 */
	protected ContentAwareParser cap;

	/**
	 * Fixed at construction; it decides whether the instance panel is shown and validated and
	 * whether "static " is written into the declaration.
	 */
	private final boolean isStaticMethodDefined;

	public MethodDeclarationDialog(PkgMgrFrame pmf, ClassTarget t,
			View classView, boolean isStatic) {
		super(pmf, pmf.getObjectBench(), dialogTitle, true);
		this.pmf = pmf;
		this.target = t;
		this.classView = classView;
		this.isStaticMethodDefined = isStatic;
		cap = new ContentAwareParser(target);
		this.expressionComposer = new ExpressionComposer();
		this.declaredParams = new ArrayList<>();
		this.declaredAnnotations = new ArrayList<>();

		// makeDialog must run before the dialog is shown, because the listeners and getters read
		// the widgets it creates; the dialog is not resizable, so size changes go through pack.
		makeDialog();
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Returns a string representing the method header, including its
	 * annotations, modifiers, return type, name and parameters.
	 * 
	 * @param indent
	 *            A string indent of the code, prepended to every line.
	 * @param methodSpecificModifier
	 *            An additional modifier put in front of the access modifier.
	 *            May be empty.
	 * @return A string representing method header as in method declartion in
	 *         Java class file.
	 */
	public String getResultingDeclaration(String indent,
			String methodSpecificModifier) {
		// Reading is refused while the dialog is visible because the widgets can still change;
		// call this only after the dialog has closed.
		if (this.isVisible()) {
			throw new IllegalStateException(
					"Constructor cannot be composed until dialog data are submitted.");
		}
		return expressionComposer.composeMethodDeclaration(indent,
				methodSpecificModifier);
	}

	public boolean wasCloseOperationOKBtn() {
		return this.okbtnClosure;
	}

	/**
	 * Intended for use after OK: each parameter panel puts its value on the object bench, and the
	 * instance panel, if it exists, adds its value under the name "this".
	 */
	public void addParametersToBench() {
		for (ParameterPanel pp : this.declaredParams) {
			pp.addExpressionValueToBench();
		}
		if (this.instanceBox != null) {
			this.instanceBox.addExpressionValueToBench("this");
		}
	}

	/**
	 * These overrides replace the superclass focus handling, so every focus change re-runs
	 * validation without the steps reserved for OK.
	 */
	public void focusGained(FocusEvent fe) {
		handleErrors(false);
	}

	public void focusLost(FocusEvent fe) {
		handleErrors(false);
	}

	public void itemStateChanged(ItemEvent event) {
		handleErrors(false);
	}

	protected Box getDeclarationHeaderPanel() {
		Box box = new Box(BoxLayout.X_AXIS);

		this.returnTypeCombo = getReturnTypeComboBox();
		JLabel returnTypeLbl = new JLabel(returnType);
		returnTypeLbl.setLabelFor(returnTypeCombo);

		this.visibilityCombo = getAccessModifiersCombo();
		JLabel methodVisibilityLabel = new JLabel(methodVisibility);
		methodVisibilityLabel.setLabelFor(visibilityCombo);

		JLabel nameLabel = new JLabel(methodName);
		// Twelve columns wide; the focus listener makes leaving the name field re-run validation.
		this.methodNameField = new JTextField(12);
		methodNameField.addFocusListener(this);

		box.add(methodVisibilityLabel);
		box.add(Box.createHorizontalStrut(5));
		box.add(visibilityCombo);
		box.add(Box.createHorizontalStrut(5));
		box.add(returnTypeLbl);
		box.add(Box.createHorizontalStrut(5));
		box.add(returnTypeCombo);
		box.add(Box.createHorizontalStrut(5));
		box.add(nameLabel);
		box.add(Box.createHorizontalStrut(5));
		box.add(methodNameField);

		return box;
	}

	protected JPanel getButtonsPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.okButton = BlueJTheme.getOkButton();
		this.cancelButton = BlueJTheme.getCancelButton();
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		DialogManager.addOKCancelButtons(buttonPanel, okButton, cancelButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		return buttonPanel;
	}

	protected JPanel getClassInstancePanel() {
		JPanel instancePanel = new JPanel();
		this.instanceBox = new ParameterPanel(pmf, pmf.getObjectBench(), target
				.getDisplayName(), "_this", true);
		instanceBox.setClassTarget(target);
		// Repacks when the instance panel changes size, but only once the parameter box holds at
		// least one non-empty entry.
		instanceBox.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {
				if (paramBox.getComponentCountWithoutEmpty() > 0) {
					pack();
				}
			}
		});

		instancePanel.setLayout(new BorderLayout(2, 2));
		instancePanel.add(instanceBox, BorderLayout.CENTER);

		return instancePanel;
	}

	protected JPanel getAnnotationsPanel() {
		JPanel annotationsPanel = new JPanel();
		JLabel paramsLabel = new JLabel(methodAnnotations);

		this.annotationBox = new GrowableBox(new FieldPanelsFactory(this, pmf,
				ParameterPanel.PanelType.ANOTATION), 1, 2);
		addBoxListeners(annotationBox, declaredAnnotations);

		annotationsPanel.setLayout(new BorderLayout(2, 2));
		annotationsPanel.add(paramsLabel, BorderLayout.NORTH);
		annotationsPanel.add(annotationBox, BorderLayout.SOUTH);

		return annotationsPanel;
	}

	protected JPanel getParametersPanel() {
		JPanel paramsPanel = new JPanel();
		JLabel paramsLabel = new JLabel(methodParams);

		JPanel instancePanel = getClassInstancePanel();
		this.paramBox = new GrowableBox(new FieldPanelsFactory(this, pmf,
				ParameterPanel.PanelType.PARAMETER), 1, 2);
		addBoxListeners(paramBox, declaredParams);

		paramsPanel.setLayout(new BorderLayout(2, 2));
		paramsPanel.add(paramsLabel, BorderLayout.NORTH);
		// The instance panel is always built, but it is added to the layout only for non-static
		// methods.
		if (this.isStaticMethodDefined == false) {
			paramsPanel.add(instancePanel, BorderLayout.CENTER);
		}
		paramsPanel.add(paramBox, BorderLayout.SOUTH);

		return paramsPanel;
	}

	/**
	 * The container listeners are attached only after each GrowableBox has been constructed, so
	 * panels created inside its constructor fired no componentAdded event; this method gives those
	 * first panels the class target and adds them to the lists.
	 */
	protected void getInitialParamsAnotPanels() {
		for (Component c : this.paramBox.getComponents()) {
			if (c instanceof ParameterPanel) {
				ParameterPanel pp = ((ParameterPanel) c);
				pp.setClassTarget(this.target);
				this.declaredParams.add(pp);
			}
		}
		for (Component c : this.annotationBox.getComponents()) {
			if (c instanceof ParameterPanel) {
				ParameterPanel pp = ((ParameterPanel) c);
				pp.setClassTarget(this.target);
				this.declaredAnnotations.add(pp);
			}
		}
	}

	protected JComboBox<String> getReturnTypeComboBox() {
		JComboBox<String> returnTypeCombo = new JComboBox<>(
				CG_Utils.getAvailableTypes(this.pmf));
		// An empty entry at index 0 lets isTypeEmpty detect that no type was chosen, and the
		// editable combo lets the user type a type that is not listed; the index selected below
		// counts this inserted entry.
		returnTypeCombo.insertItemAt("", 0);
		returnTypeCombo.setSelectedIndex(9);
		returnTypeCombo.setEditable(true);
		returnTypeCombo.addFocusListener(this);
		returnTypeCombo.addItemListener(this);
		return returnTypeCombo;
	}

	protected JComboBox<String> getAccessModifiersCombo() {
		JComboBox<String> combo = new JComboBox<>(getAccessModifiers());
		// Index 0 is "public" in both lists that getAccessModifiers can return, because public is
		// the first access entry in Modifier2String.
		combo.setSelectedIndex(0);
		combo.addFocusListener(this);
		combo.addItemListener(this);
		return combo;
	}

	// implementation of ObjectBenchListenerDialog abstract method
	public void insertText(NamedValue value) {
		// Fills a field only when the parameter box holds at least one non-empty entry and a text
		// field has been recorded as focused; the bench object's name replaces the field text and
		// the dialog is shown again.
		if ((this.paramBox.getComponentCountWithoutEmpty() > 0)
				&& (focusedTextField != null)) {
			this.focusedTextField.setText(value.getName());
			setVisible(true);
		}
	}

	// ========== ActionListener: button events implementation ==========

	public void actionPerformed(ActionEvent e) {
		// Any other source, that is the cancel button, hides the dialog without setting
		// okbtnClosure.
		if (e.getSource() == okButton) {
			doOk();
		} else {
			setVisible(false);
		}
	}

	/**
	 * Composes method signature. Signature is composed as in the following
	 * example: f(int, long, OneType).
	 * 
	 * @return Signature of the method.
	 */
	public String getSignature() {
		// While any parameter panel reports an error, a marker string is returned instead of a
		// signature. For example, name "f" with parameter types int and String gives "f(int,
		// String)", and no parameters give "f()".
		if (areParamsErroneous()) {
			return "@@error@@";
		}
		StringBuffer mdSignature = new StringBuffer(
				this.methodNameField.getText()).append("(");

		Iterator<ParameterPanel> it = this.declaredParams.iterator();
		ParameterPanel pp;
		while (it.hasNext()) {
			pp = it.next();
			String type = pp.getParameterType4ClassMemberSignature();
			mdSignature.append(type);
			if (it.hasNext()) {
				mdSignature.append(", ");
			}
		}

		return mdSignature.append(")").toString();
	}

	/**
	 * True for any selected return type other than the string form of void, including the empty
	 * entry.
	 */
	public boolean isReturnTypeDefined() {
		return !(JavaPrimitiveType.getVoid().toString()
				.equals(this.getReturnType()));
	}

	public boolean isStatic() {
		return this.isStaticMethodDefined;
	}

	/**
	 * Throws if called before getDeclarationHeaderPanel has created the field.
	 */
	protected String getMethodName() {
		if (methodNameField != null) {
			return this.methodNameField.getText();
		} else {
			throw new RuntimeException("NameField has not ben initiliazed");
		}
	}

	protected String getReturnType() {
		if (returnTypeCombo != null) {
			return (String) this.returnTypeCombo.getSelectedItem();
		} else {
			throw new RuntimeException("Return type combo has not ben initiliazed");
		}
	}

	/**
	 * Interfaces are offered only "public"; classes get every access modifier in the enum's
	 * declaration order.
	 */
	protected String[] getAccessModifiers() {
		if (target.isInterface()) {
			return Modifier2String.getInterfaceAccessModifiersViewString();
		}
		return Modifier2String.getAccessModifiersViewString();
	}

	ClassTarget getTarget() {
		return this.target;
	}

	private Box getStaticFinalBox() {
		Box panel = new Box(BoxLayout.X_AXIS);
		Checkbox finalChkB = new Checkbox(isFinal);
		panel.add(finalChkB);

		return panel;
	}

	private MultiLineLabel getErrorLabel() {
		this.errorLabel = new MultiLineLabel("", 0f);
		errorLabel.setForeground(new Color(136, 56, 56));

		return errorLabel;
	}

	protected void doOk() {
		handleErrors(true);
	}

	/**
	 * Version of handle error method used as focus and item listeners for
	 * errors on the fly. Errors are displayed serially. Only OK (onOk) goes on to close the
	 * dialog once every check passes.
	 */
	private void handleErrors(boolean onOk) {

		// Clearing first takes the label out of the layout, so an old message disappears once its
		// cause is fixed.
		clearErrorMessage();

		// error checking on the fly
		if (isAccessVisibilityEmpty()) {
			// pack resizes the dialog to fit the label; the return means only the first failing
			// check is reported.
			setErrorMsg(missingAccessModifierErr);
			pack();
			return;
		}
		if (isTypeEmpty()) {
			setErrorMsg(missingTypeErr);
			pack();
			return;
		}
		if (isNameEmpty()) {
			setErrorMsg(missingNameErr);
			pack();
			return;
		}
		if (noParamErrors() == false) {
			// errors informaion is set on the fly during
			// noParamErrors() processing
			return;
		}
		if (areParamNamesUnique() == false) {
			// PP handles setting the error labels
			return;
		}

		// Focus and item events stop here, so they never close the dialog.
		if (!onOk) {
			return;
		}
		// ask before accepting a method that already exists in the class
		if (isMethodDefined()) {
			int answer = DialogManager.askQuestion(pmf,
					"class-method-present");
			// Answer 1 keeps the dialog open for more editing; any other answer accepts the
			// duplicate.
			if (answer == 1) {
				return;
			}
		}

		// Hiding also stops object bench listening through the superclass setVisible; the flag
		// then lets wasCloseOperationOKBtn report an OK close.
		setVisible(false);
		this.okbtnClosure = true;
	}

	private void makeDialog() {

		// The vertical layout places the error label added by setErrorMsg under the header row.
		this.declarationHeaderPanel = new JPanel();
		declarationHeaderPanel.setLayout(new BoxLayout(declarationHeaderPanel,
				BoxLayout.Y_AXIS));
		declarationHeaderPanel.add(getDeclarationHeaderPanel());
		this.errorLabel = getErrorLabel();

		JPanel declarationAnnotationPanel = new JPanel();
		declarationAnnotationPanel.setLayout(new BoxLayout(
				declarationAnnotationPanel, BoxLayout.Y_AXIS));
		declarationAnnotationPanel.add(getAnnotationsPanel());
		declarationAnnotationPanel.add(Box.createVerticalStrut(5));
		// The annotation rows sit above the header row, in the same order as in source code.
		declarationAnnotationPanel.add(declarationHeaderPanel);

		JPanel paramPanel = getParametersPanel();
		JPanel buttonsPanel = getButtonsPanel();

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setBorder(BlueJTheme.generalBorder);
		contentPane.setLayout(new BorderLayout(6, 6));

		contentPane.add(declarationAnnotationPanel, BorderLayout.NORTH);
		contentPane.add(paramPanel, BorderLayout.CENTER);
		contentPane.add(buttonsPanel, BorderLayout.SOUTH);

		// Runs after both growable boxes exist, because it reads their components.
		this.getInitialParamsAnotPanels();
		startObjectBenchListening();
		pack();
		DialogManager.centreDialog(this);
	}

	/**
	 * Checks every parameter panel, and also the instance panel for non-static methods.
	 */
	private boolean noParamErrors() {
		for (ParameterPanel pp : this.declaredParams) {
			if (pp.isErroneous()) {
				return false;
			}
		}
		if (this.isStaticMethodDefined == false) {
			if (this.instanceBox.isErroneous()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Works on a copy because entries are removed as it goes. Each panel is removed before it is
	 * compared with the panels after it, so every pair is compared once and the later panel of an
	 * equal pair is flagged. For A, B, A2 with A equal to A2: the first pass compares A with B and
	 * with A2 and flags A2, the second compares B with A2, and the result is false.
	 */
	private boolean areParamNamesUnique() {
		List<ParameterPanel> params = new ArrayList<>(this.declaredParams);
		boolean toReturn = true;
		ParameterPanel pp2;
		Iterator<ParameterPanel> it = params.iterator();
		while (it.hasNext()) {
			ParameterPanel pp1 = it.next();
			// only once comparing is enough
			it.remove();
			for (Iterator<ParameterPanel> itt = params.iterator(); itt.hasNext();) {
				pp2 = itt.next();
				if (pp1.equals(pp2)) {
					pp2.parameterHasDuplicateName();
					toReturn = false;
				}
			}
		}
		return toReturn;
	}

	private boolean isMethodDefined() {
		return cap.isMethodDefined(getSignature());
	}

	/**
	 * A field or combo that does not exist yet counts as empty, so validation reports it rather
	 * than failing.
	 */
	private boolean isNameEmpty() {
		if (this.methodNameField != null) {
			return this.methodNameField.getText().isEmpty();
		} else {
			return true;
		}
	}

	private boolean isTypeEmpty() {
		if (this.returnTypeCombo != null) {
			return ((String) this.returnTypeCombo.getSelectedItem()).isEmpty();
		} else {
			return true;
		}
	}

	private boolean isAccessVisibilityEmpty() {
		if (this.visibilityCombo != null) {
			return ((String) this.visibilityCombo.getSelectedItem()).isEmpty();
		} else {
			return true;
		}
	}

	/**
	 * Unlike noParamErrors, this ignores the instance panel; getSignature uses it.
	 */
	private boolean areParamsErroneous() {
		for (ParameterPanel pp : this.declaredParams) {
			if (pp.isErroneous()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removing the label and adding it back in setErrorMsg keeps it in the layout only while a
	 * message is shown.
	 */
	private void clearErrorMessage() {
		this.errorLabel.setText("");
		this.declarationHeaderPanel.remove(errorLabel);
		revalidate();
	}

	private void setErrorMsg(String msg) {
		this.errorLabel.setText(msg);
		this.declarationHeaderPanel.add(errorLabel);
		this.invalidate();
		this.revalidate();
	}

	/**
	 * Shared wiring for both growable boxes. A resize repacks once the box has a non-empty entry.
	 * An added panel gets the class target, is appended to the list and gets the new list size as
	 * its order, so the first panel gets 1. A removed panel is dropped from the list.
	 */
	private void addBoxListeners(GrowableBox box,
			final List<ParameterPanel> boxItems) {
		box.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {
				if (box.getComponentCountWithoutEmpty() > 0) {
					pack();
				}
			}
		});
		box.addContainerListener(new ContainerListener() {

			public void componentRemoved(ContainerEvent e) {
				if (e.getChild() instanceof ParameterPanel) {
					ParameterPanel pp = (ParameterPanel) e.getChild();
					boxItems.remove(pp);
					pp.setOrder(boxItems.size());
				}
			}

			public void componentAdded(ContainerEvent e) {
				if (e.getChild() instanceof ParameterPanel) {
					ParameterPanel pp = (ParameterPanel) e.getChild();
					pp.setClassTarget(target);
					boxItems.add(pp);
					pp.setOrder(boxItems.size());
				}
			}
		});
	}

	/**
	 * Gathers the widget values into lists and assembles the declaration text, reading the
	 * enclosing dialog's fields directly.
	 */
	private class ExpressionComposer {

		private List<String> modifiers;
		private List<String> annotations;
		private List<String> composedParams;

		private ExpressionComposer() {
			this.modifiers = new ArrayList<>();
			this.annotations = new ArrayList<>();
			this.composedParams = new ArrayList<>();
		}

		private String composeMethodDeclaration(String indent,
				String methodSpecificModifier) {
			collectData();
			StringBuilder method = new StringBuilder();
			for (String annot : this.annotations) {
				method.append(indent).append(annot).append("\n");
			}
			method.append(indent);

			// The optional extra modifier goes before the access modifier.
			if (!methodSpecificModifier.isEmpty()) {
				method.append(methodSpecificModifier).append(" ");
			}
			for (String mod : this.modifiers) {
				method.append(mod).append(" ");
			}

			if (isStaticMethodDefined) {
				method.append("static ");
			}

			method.append(getReturnType() + " ").append(getMethodName())
					.append("(");
			Iterator<String> it = this.composedParams.iterator();
			while (it.hasNext()) {
				method.append(it.next());
				if (it.hasNext()) {
					method.append(", ");
				}
			}

			return method.append(")").toString();
		}

		/**
		 * The lists are cleared first so that repeated calls don't build up earlier entries.
		 */
		private void collectData() {
			this.modifiers.clear();
			this.composedParams.clear();
			this.annotations.clear();

			String mod = (String) visibilityCombo.getSelectedItem();
			// Maps the shown combo text back to its enum entry so that the code text is written;
			// for example "package private" becomes the empty string.
			Modifier2String m2s = Modifier2String.parseViewString(mod);
			this.modifiers.add(m2s.CODE_INSERT_STRING);

			for (ParameterPanel pp : declaredParams) {
				composedParams.add(pp.composeParameter());
			}
			for (ParameterPanel pp : declaredAnnotations) {
				String anot = pp.composeParameter();
				// Annotation rows that compose to nothing produce no line.
				if ((anot != null) && !anot.isEmpty()) {
					this.annotations.add(anot);
				}
			}
		}
	}
}
