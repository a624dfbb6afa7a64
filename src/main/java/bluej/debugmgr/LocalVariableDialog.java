/*
 * Builds and shows a Swing window that collects a type, a name, an initial value and a final flag
 * for a local variable, then checks the entries and passes the value to an Invoker for free-form
 * evaluation with the chosen type. The constructor opens the window, and the OK button drives
 * actionPerformed. On success the ResultWatcher callbacks put the evaluated object on the bench,
 * register it with the debugger under the name and record the interaction. Validation and the
 * error callback share a single red label for messages.
 */
package bluej.debugmgr;

import bluej.BlueJEvent;
import bluej.Config;
import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.debugmgr.objectbench.ObjectBench;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.testmgr.record.InvokerRecord;
import bluej.utility.JavaNames;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class LocalVariableDialog implements ActionListener {
	private static final String TITLE = Config.getString("recording.localVariable.dialog.title");
	private static final String TYPE_LABEL = Config.getString("recording.localVariable.dialog.typeLabel");
	private static final String NAME_LABEL = Config.getString("recording.localVariable.dialog.nameLabel");
	private static final String VALUE_LABEL = Config.getString("recording.localVariable.dialog.valueLabel");
	private static final String IS_FINAL = Config.getString("recording.localVariable.dialog.isFinalLabel");
	
	private static final String TYPE_NOT_SPECIFIED_MESSAGE = Config.getString("recording.localVariable.dialog.typeNotSpecifiedMsg");
	private static final String NAME_NOT_SPECIFIED_MESSAGE = Config.getString("recording.localVariable.dialog.nameNotSpecifiedMsg");
	private static final String VALUE_NOT_SPECIFIED_MESSAGE = Config.getString("recording.localVariable.dialog.valueNotSpecifiedMsg");
	private static final String NOT_JAVA_IDENTIFIER_MESSAGE = Config.getString("recording.localVariable.dialog.notJavaIdentifierMsg");
	private static final String INVALID_VALUE_OR_TYPE_MESSAGE = Config.getString("recording.localVariable.dialog.invalidValueOrTypeMsg");
	private static final String NOT_ALL_FIELDS_SPECIFIED_MESSAGE = Config.getString("recording.localVariable.dialog.notAllFieldsSpecifiedMsg");
    private static final String ERRONEOUS_FIELDS_MESSAGE = Config.getString("recording.localVariable.dialog.erroneousFieldMsg");
	
	/**
	 * Joins the parts of a bench name: with final ticked, type int and name count, the name
	 * becomes final@int@count, otherwise int@count.
	 */
	public static final String SEPARATOR = "@";
	
	private final PkgMgrFrame pmf;
	private final ObjectBench bench;
	private JFrame frame; 

	private JButton okButton;
	private JComboBox<String> typesComboBox;
	private JLabel typeLabel;
	private JLabel nameLabel;
	private JLabel valueLabel;
	private JLabel errorMsgLabel;
	private JTextField nameTextField;
	private JTextField valueTextField;
	private JCheckBox isFinalCheckBox;
	
	/**
	 * Building the window also shows it, so constructing the dialog is enough to open it.
	 */
	public LocalVariableDialog(PkgMgrFrame pmf, ObjectBench bench) {
		this.pmf = pmf;
		this.bench = bench;
		createWindow();
	}
	
	private void createWindow() {
		frame = new JFrame(TITLE);
		// Closing only hides the frame; putResult hides it the same way after a successful
		// evaluation.
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frame.setLocationRelativeTo(pmf);
		
		isFinalCheckBox = new JCheckBox(IS_FINAL);
		typesComboBox = new JComboBox<>();
		nameTextField = new JTextField();
		valueTextField = new JTextField();
		typeLabel = new JLabel(TYPE_LABEL);
		nameLabel = new JLabel(NAME_LABEL);
		valueLabel = new JLabel(VALUE_LABEL);
		errorMsgLabel = new JLabel();
		
		errorMsgLabel.setForeground(Color.RED);
		errorMsgLabel.setVisible(false);
		
		okButton = new JButton("OK");
		// The dialog is its own listener, so every OK press runs the full check-and-evaluate path
		// in actionPerformed.
		okButton.addActionListener(this);
		
		// Editable, so a type missing from the list can be typed in; getSelectedItem then returns
		// the typed text.
		typesComboBox.setEditable(true);
		typesComboBox.setModel(new DefaultComboBoxModel<>(prepareTypes()));
		
		GroupLayout layout = new GroupLayout(frame.getContentPane());
		frame.getContentPane().setLayout(layout);
		// The horizontal layout puts the error label and OK on one row, and below it the checkbox
		// and the type, name and value columns, each with a label over a fixed-width field.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).
				addGroup(layout.createSequentialGroup().
					addContainerGap().
					addGroup(layout.createParallelGroup(Alignment.LEADING).
						addGroup(layout.createSequentialGroup().
							addComponent(errorMsgLabel).
							addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
							addComponent(okButton)).
						addGroup(layout.createSequentialGroup().
							addComponent(isFinalCheckBox).
							addGap(15, 15, 15).
							addGroup(layout.createParallelGroup(Alignment.LEADING).
								addComponent(typeLabel).
								addComponent(typesComboBox, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)).
							addPreferredGap(ComponentPlacement.RELATED, 17, Short.MAX_VALUE).
							addGroup(layout.createParallelGroup(Alignment.LEADING).
								addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE).
								addComponent(nameLabel)).
							addPreferredGap(ComponentPlacement.RELATED).
							addGroup(layout.createParallelGroup(Alignment.LEADING).
								addComponent(valueLabel).
								addComponent(valueTextField, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)))).
					addContainerGap()));
		
		// The error label sits in its own trailing group, aligned to the bottom of the window
		// beside the OK button row.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).
				addGroup(layout.createSequentialGroup().
					addContainerGap().
					addGroup(layout.createParallelGroup(Alignment.BASELINE).
						addComponent(typeLabel).
						addComponent(nameLabel).
						addComponent(valueLabel)).
					addPreferredGap(ComponentPlacement.RELATED).
					addGroup(layout.createParallelGroup(Alignment.BASELINE).
						addComponent(typesComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
						addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
						addComponent(valueTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
						addComponent(isFinalCheckBox)).
					addGap(16, 16, 16).
					addComponent(okButton).
					addContainerGap(19, Short.MAX_VALUE)).
				addGroup(Alignment.TRAILING, layout.createSequentialGroup().
					addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
					addComponent(errorMsgLabel).
					addContainerGap()));
		
		frame.setVisible(true);
		frame.pack();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Inputs are trimmed, so entries made only of spaces count as empty in isNotSpecified.
		String type = typesComboBox.getSelectedItem().toString().trim();
		String name = nameTextField.getText().trim();
		String value = valueTextField.getText().trim();
		// A non-empty prefix marks the variable as final, both in the bench name and in the
		// wrapper's changeable flag.
		String finalPrefix = (isFinalCheckBox.isSelected()) ? "final" + SEPARATOR : "";
		
		// A new watcher is built on each press and captures this press's name, type and prefix for
		// use in putResult.
		ResultWatcher rw = new ResultWatcher() {
			@Override 
			public void beginCompile() {
				pmf.setWaitCursor(true);
			}

			@Override 
			public void beginExecution(InvokerRecord ir) {
				BlueJEvent.raiseEvent(BlueJEvent.METHOD_CALL, ir);
			}

			@Override 
			public void putResult(DebuggerObject result, String resultName, InvokerRecord ir) {
				// The value sits in field 0 of the result object; that field and its value are
				// wrapped for the bench under the entered name.
				DebuggerObject field = result.getField(0).getValueObject(null);
				ObjectWrapper wrapper = ObjectWrapper.getWrapper(pmf, bench, field,
						field.getGenType(), result.getField(0), name);
				
				if(!finalPrefix.isEmpty()) {
					wrapper.setChangeable(false);
				}
				
				// Tags the bench object as a local variable rather than an ordinary result.
				wrapper.setFieldType("local");
								
				bench.addObject(wrapper);
				bench.addInteraction(ir);
				// The bench name is set on ir here, before recordInteraction below records it.
				String benchName = finalPrefix + type + SEPARATOR + name;
				ir.setBenchName(benchName, null);

				/*
				 * Register the local variable with the debugger under its name
				 */
				pmf.getPackage().getDebugger().addObject(pmf.getPackage().getId(), name,
						result.getField(0).getValueObject(result.getGenType()));
				
				pmf.recordInteraction(ir);
				pmf.setWaitCursor(false);
				
				// The window is hidden only here; on errors it stays open so the entries can be
				// corrected.
				frame.setVisible(false);
			}

			@Override 
			public void putError(String message, InvokerRecord ir) {
				// The debugger's message is not shown; any compile or evaluation error gets the
				// same fixed text.
				errorMsgLabel.setText(INVALID_VALUE_OR_TYPE_MESSAGE);
				errorMsgLabel.setVisible(true);
				pmf.setWaitCursor(false);
			}

			@Override 
			public void putException(ExceptionDescription exception, InvokerRecord ir) {
				// An exception only clears the wait cursor; no message is shown and the window
				// stays open.
				pmf.setWaitCursor(false);
			}

			@Override 
			public void putVMTerminated(InvokerRecord ir) {
				pmf.setWaitCursor(false);
			}
		};
		
		// Nothing is evaluated unless every check passes; the watcher's beginCompile then sets the
		// wait cursor.
		if(isFilledCorrectly(type, name, value)) {
             // The value text is the expression evaluated, and the chosen type is passed to the
             // free-form invocation.
             Invoker invoker = new Invoker(pmf, null, value, rw);
             invoker.doFreeFormInvocation(type);
		}
	}
	
	/**
	 * Copies the available types one place to the right behind a blank entry: three types give an
	 * array of four with "" at index 0.
	 */
	private String[] prepareTypes() {
		String[] availableTypes = CG_Utils.getAvailableTypes(pmf);
		String[] types = new String[availableTypes.length + 1];
		// always there is one blank entry
		types[0] = "";
		
		// The blank first entry is the initial selection, so a type never chosen is caught as
		// empty.
		for(int i = 0; i < availableTypes.length; i++) {
			types[i + 1] = availableTypes[i];
		}
		
		return types;
	}
	
	/**
	 * Emptiness is checked first, so identifier and null checks run only when all three fields
	 * hold text.
	 */
	private boolean isFilledCorrectly(String type, String name, String value) {
		if(containsEmptyField(type, name, value)) {
			return false;
		}
		
		if(containsErrors(type, name, value)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Each empty field overwrites the label in turn; with one empty field its own message stays,
	 * while two or more, such as name and value, give a count of 2 and the summary message.
	 */
	private boolean containsEmptyField(String type, String name, String value) {
		int numberOfEmpty = 0;
		
		if(isNotSpecified(type)) {
			numberOfEmpty++;
			errorMsgLabel.setText(TYPE_NOT_SPECIFIED_MESSAGE);
			errorMsgLabel.setVisible(true);
		}
		if(isNotSpecified(name)) {	
			numberOfEmpty++;
			errorMsgLabel.setText(NAME_NOT_SPECIFIED_MESSAGE);
			errorMsgLabel.setVisible(true);
		}
		if(isNotSpecified(value)) {
			numberOfEmpty++;
			errorMsgLabel.setText(VALUE_NOT_SPECIFIED_MESSAGE);
			errorMsgLabel.setVisible(true);
		}
		
		if(numberOfEmpty > 1) {
			errorMsgLabel.setText(NOT_ALL_FIELDS_SPECIFIED_MESSAGE);
		}
		
		return numberOfEmpty > 0;
	}
	
	/**
	 * Both checks always run; a bad name sets the label, while a value of exactly null opens a
	 * modal message box instead.
	 */
	private boolean containsErrors(String type, String name, String value) {
		int numberOfErrors = 0;
		
		if(!JavaNames.isIdentifier(name)) {
			numberOfErrors++;
			errorMsgLabel.setText(NOT_JAVA_IDENTIFIER_MESSAGE);
			errorMsgLabel.setVisible(true);
		} 
		
		if(value.equals("null")) {
			numberOfErrors++;
			String message = "BlueJ++ currently does not support null value of\nlocal variable. Use default constructor, if possible";
			JOptionPane.showMessageDialog(frame, message);
		}
		
		return numberOfErrors > 0;
	}
	
	private boolean isNotSpecified(String content) {
		// The null test guards callers passing a value that was never set; empty text counts as
		// not specified.
		return content == null || content.isEmpty();
	}
}
