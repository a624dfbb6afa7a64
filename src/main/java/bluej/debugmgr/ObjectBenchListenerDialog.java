package bluej.debugmgr;

import bluej.debugmgr.objectbench.ObjectBenchEvent;
import bluej.debugmgr.objectbench.ObjectBenchInterface;
import bluej.debugmgr.objectbench.ObjectBenchListener;
import bluej.utility.EscapeDialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * A super class for dialogs which gives support for listening to the object bench.
 */
public abstract class ObjectBenchListenerDialog extends EscapeDialog 
	implements ObjectBenchListener, FocusListener {
	
	protected JTextField focusedTextField;
	private boolean listeningObjects;
	private ObjectBenchInterface bench;

	/**
	 * Force each dialog indicates a frame for centering of the dialog.
	 * Each dialog which does not need the frame is has to pass null as
	 * argument.
	 */
	public ObjectBenchListenerDialog(JFrame parentFrame, 
			ObjectBenchInterface objectBench, String title ) {
		this(parentFrame, objectBench, title, false);
	}

	/**
	 * Force each dialog indicates a frame for centering of the dialog.
	 * Each dialog which does not need the frame is has to pass null as
	 * argument.
	 */
	public ObjectBenchListenerDialog(JFrame parentFrame, 
			ObjectBenchInterface objectBench, String title, boolean modal ) {
		super(parentFrame, title, modal);
		this.bench = objectBench;
	}
	
	/**
	 * This handler is to remember which text field has the
	 * focus. Set the focused field appropriately.
	 */
	public void focusGained(FocusEvent fe) {
		if (fe.getComponent() instanceof JTextField) {
			this.focusedTextField = (JTextField) fe.getComponent();
			this.focusedTextField.selectAll();
		}
	}

	public void focusLost(FocusEvent fe) {}
	
	/**
	 * Insert text into the focused textfield.
	 * Overriden in sub classes. The implementation
	 * regarding subclass responsibility.
	 * 
	 * @param value the value whose name is to be inserted
	 */
	public abstract void insertText(NamedValue value);	

	/**
	 * A NamedValue has been added. This quite probably was caused
	 * by the user clicking on an object. Insert text into focused
	 * text field.
	 */
	public void objectEvent(ObjectBenchEvent obe)
	{
		NamedValue value = obe.getValue();		
		insertText(value);
	}

  /**
   * This procedure tell the dialog to listen to the object bench.
   */
	protected void startObjectBenchListening(){
		// The flag prevents the dialog from registering twice with the same bench. A null bench
		// means the dialog never listens.
		if (!listeningObjects && (bench != null)) {
			bench.addObjectBenchListener(this);
            listeningObjects = true;
		}
	}
	
	/**
	 * This procedure tell the dialog not to listen to the object bench.
	 */
	protected void stopObjectBenchListening(){
		if(listeningObjects && (bench != null)){
			bench.removeObjectBenchListener(this);
			listeningObjects = false;
		}
	}
	
	// Listen to the object bench only while the dialog is visible.
	public void setVisible(boolean show) {
		// Listening starts before the superclass shows the dialog. A modal dialog's show call does
		// not return until the dialog is hidden, so registering afterwards would be too late.
		if (show) {
			startObjectBenchListening();
		} else {
			stopObjectBenchListening();
		}
		super.setVisible(show);
	}
	
}
