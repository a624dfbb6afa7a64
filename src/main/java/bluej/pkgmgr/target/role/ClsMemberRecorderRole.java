/*
 * Adds and removes a class's fields, methods, constructors and bodiless method declarations by
 * editing its source in the editor, then recompiling the package and replacing the project's class
 * loaders. Adding a method or constructor takes two calls: a start method shows a declaration
 * dialog and begins recording bench interactions, and the matching end method later turns the
 * recorded statements into the member's body and writes it into the source. The
 * isClassMemberBeingRecorded flag is set by the add and start methods and cleared by the end and
 * cancel methods. The two menu action classes do not call these methods directly; they raise
 * events on the package editor, chosen by RecordingMemberType. Removal shows a dialog to pick a
 * member, finds that member's source span with ContentAwareParser and deletes the span.
 */
package bluej.pkgmgr.target.role;

import bluej.Config;
import bluej.debugmgr.AttributeDeclarationDialog;
import bluej.debugmgr.ConstructorDeclarationDialog;
import bluej.debugmgr.MethodDeclarationDialog;
import bluej.debugmgr.Modifier2String;
import bluej.debugmgr.RemoveClassMemberDialog;
import bluej.debugmgr.RemoveClassMemberDialog.MemberType;
import bluej.debugmgr.ReturnTypeValueDialog;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.editor.Editor;
import bluej.parser.ContentAwareParser;
import bluej.parser.SourceLocation;
import bluej.parser.SourceSpan;
import bluej.pkgmgr.PackageEditor;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.testmgr.record.InvokerRecord;
import bluej.utility.DialogManager;
import bluej.views.ConstructorView;
import bluej.views.FieldView;
import bluej.views.MemberView;
import bluej.views.MethodView;
import bluej.views.View;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

/**
 * Base role for classes whose members (fields, methods, constructors) can be
 * added or removed through recording in the class diagram.
 */
public abstract class ClsMemberRecorderRole extends ClassRole
{
 
    
    /**
     * Submenu labels, read from the configured strings once when the class is loaded.
     */
    protected static String addMembersSubmenu = Config.getString("recording.menu.addMembersSubmenu");
    protected static String removeMembersSubmenu = Config.getString("recording.menu.removeMembersSubmenu");
    
    /**
     * Labels for the menu items that add or remove full class members, one per kind of member.
     */
    protected static final String addInstanceConstrStr = Config.getString("pkgmgr.class.popup.addInstanceConstructor");
    protected static final String addInstanceMethodStr = Config.getString("pkgmgr.class.popup.addInstanceMethod");
    protected static final String addClassMethodStr = Config.getString("pkgmgr.class.popup.addClassMethod");
    protected static final String addInstanceAttributeStr = Config.getString("pkgmgr.class.popup.addInstanceAttribute");
    protected static final String addClassAttributeStr = Config.getString("pkgmgr.class.popup.addClassAttribute");

    protected static final String removeInstanceConstrStr = Config.getString("pkgmgr.class.popup.removeInstanceConstructor");
    protected static final String removeInstanceMethodStr = Config.getString("pkgmgr.class.popup.removeInstanceMethod");
    protected static final String removeClassMethodStr = Config.getString("pkgmgr.class.popup.removeClassMethod");
    protected static final String removeInstanceAttributeStr = Config.getString("pkgmgr.class.popup.removeInstanceAttribute");
    protected static final String removeClassAttributeStr = Config.getString("pkgmgr.class.popup.removeClassAttribute");
    
    /**
     * Labels read from the interface popup keys, for method declarations and constants rather than
     * full members.
     */
    protected static final String addMethodDeclaration = Config.getString("pkgmgr.class.interface.popup.addMethodDeclaration");
    protected static final String addConstantAttribute = Config.getString("pkgmgr.class.interface.popup.addConstantAttribute");
    protected static final String removeMethodDeclaration = Config.getString("pkgmgr.class.interface.popup.removeMethodDeclaration");
    protected static final String removeConstantAttribute = Config.getString("pkgmgr.class.interface.popup.removeConstantAttribute");
 
   
    /**
     * Set by the attribute adders, the method start calls and a constructor start that compiles.
     * Cleared by the method and constructor end calls and by doCancelMemberRecording; the
     * method-declaration paths leave it unchanged.
     */
    protected boolean isClassMemberBeingRecorded;
    
    
   
    
    /**
     * Only clears the flag; any source already inserted stays in place.
     */
    public void doCancelMemberRecording() 
    {
        isClassMemberBeingRecorded = false;    
    }
    
    /**
     * Undoes a constructor start: doStartAddInstanceConstructor has already inserted and compiled
     * the constructor, so it is found by signature in a View built from the current class object
     * and deleted without a dialog, which also recompiles.
     */
    public void doCancelConstructorRecording(PkgMgrFrame pmf, ClassTarget target, String signature)
    {
        doCancelMemberRecording();
        View view = View.getView(target.getTargetClassObject());
        ConstructorView constView =view.getConstructor(signature);
        doRemoveClsMemberSilently(pmf, target, constView, MemberType.CONSTRUCTOR);        
    }

    
    /**
     * Passes isStatic true, so the dialog builds static declarations; the flag is set after the
     * dialog however it was closed.
     */
    public void doAddClassAttribute(PkgMgrFrame pmf, ClassTarget target, View view)
    {
        doAddAttribute(pmf, target, true );  
        isClassMemberBeingRecorded = true;
    }

    
    public void doAddInstanceAttribute(PkgMgrFrame pmf, ClassTarget target, View view ) 
    {
        doAddAttribute(pmf, target, false);
        isClassMemberBeingRecorded = true;
    }
 
    /**
     * Starts recording the body of a static method; doEndAddClassMethod later writes the body and
     * clears the flag.
     */
    public void doStartAddClassMethod(PkgMgrFrame pmf, ClassTarget target, View view)
    {
        doStartAddMethod(pmf, target, view, true);
        isClassMemberBeingRecorded= true;
    }
    
    public void doEndAddClassMethod(PkgMgrFrame pmf, ClassTarget target, Object param)
    {
        doEndAddMethod(pmf, target, param);
        isClassMemberBeingRecorded= false;
    }
    
    public void doStartAddInstanceMethod(PkgMgrFrame pmf, ClassTarget target, View view)
    {
        doStartAddMethod(pmf, target, view, false);
        isClassMemberBeingRecorded= true;
    }
    
    public void doEndAddInstanceMethod(PkgMgrFrame pmf, ClassTarget target, Object param)
    {
        doEndAddMethod(pmf, target, param);
        isClassMemberBeingRecorded= false;
    }
    
    /**
     * The constructor is written and compiled first; its body is then recorded like a method's,
     * with the parameter values on the bench and a receiver made by the new constructor.
     */
    public void doStartAddInstanceConstructor(PkgMgrFrame pmf, ClassTarget target, View view)
    {
        ConstructorDeclarationDialog cdd = new ConstructorDeclarationDialog(pmf, target, view);
        cdd.setVisible(true);
        if (!cdd.wasCloseOperationOKBtn()) {
            return;
        }
        // The parser reads the current source. If a constructor with the same signature exists,
        // its whole span is selected so insertText replaces it; otherwise a zero-length selection
        // at the instance-method insert point makes the text a pure insertion.
        ContentAwareParser cap = new ContentAwareParser(target);
        Editor ed = target.getEditor();
        if (cap.isMethodDefined(cdd.getSignature())) {
            SourceSpan span = cap.getMethodSpan(cdd.getSignature());
            ed.setSelection(span.getStartLine(), span.getStartColumn(), span.getEndLine(), span.getEndColumn());
        }
        else {
            SourceLocation insertLoc = cap.getInstanceMethodInsertLocation();
            ed.setSelection(insertLoc.getLine(), insertLoc.getColumn(), 0);
        }
        ed.insertText(cdd.getResultingDeclaration(RoleUtils.getIndentString()), false);
        // A constructor that does not compile stays for the user to mend; the status line keeps
        // the compiler's error.
        if (!pmf.getPackage().compile()) {
            return;
        }
        // The class is rebuilt, so the old loaders are dropped and the next use of the class loads
        // the version that has the new constructor.
        removeClassLoaders(pmf);
        // The benches are cleared here, before the parameters and the receiver are added, so those
        // new objects survive the clearing.
        startRecording(pmf);
        pmf.setConstructorRecordingInfo(target, cdd);
        // The values were evaluated before the compile; the bench gets them anew from its loader.
        cdd.addReevaluatedParametersToBench();
        // The View is rebuilt from the reloaded class, so the constructor found by signature is
        // the newly compiled one.
        View newView = View.getView(target.getTargetClassObject());
        target.callConstructor(newView.getConstructor(cdd.getSignature()), cdd.getParamsValueExpressions());
        isClassMemberBeingRecorded = true;
    }

    /**
     * The recorded statements go at the end of the constructor's body.
     */
    public void doEndAddInstanceConstructor(PkgMgrFrame pmf, ClassTarget target, Object param)
    {
        // The param is the dialog that setConstructorRecordingInfo stored when recording started;
        // anything else fails this cast with a ClassCastException.
        ConstructorDeclarationDialog cdd = (ConstructorDeclarationDialog) param;
        // The span is looked up again, because the source may have changed since the constructor
        // was inserted.
        SourceSpan span = new ContentAwareParser(target).getMethodSpan(cdd.getSignature());
        if (span != null) {
            String ts = RoleUtils.getIndentString();
            Editor ed = target.getEditor();
            // A zero-length selection at column 0 of the span's end line puts the recorded
            // statements just before that line.
            ed.setSelection(span.getEndLine(), 0, 0);
            // getTestMethod is given a double indent, so each recorded statement is indented one
            // level inside the body.
            ed.insertText(pmf.getObjectBench().getTestMethod(ts + ts), false);
            // Compiling and swapping loaders happen only when the constructor was found; the flag
            // is cleared in either case.
            endRecording(pmf);
        }
        isClassMemberBeingRecorded = false;
    }

    public void doStartAddInstanceMethodDeclaration(PkgMgrFrame pmf, ClassTarget target, View view)
    {
        doStartAddMethodDeclaration(pmf, target, view);
    }
    
    /**
     * Shares the method end path, but leaves isClassMemberBeingRecorded as it is.
     */
    public void doEndAddInstanceMethodDeclaration(PkgMgrFrame pmf, ClassTarget target, Object param)
    {  
        doEndAddMethod(pmf, target, param);
    }
    
    public void doRemoveInstanceConstructor(PkgMgrFrame pmf, ClassTarget target, View view) 
    {
        doRemoveMethod(pmf, target, view, MemberType.CONSTRUCTOR);
    }
    
    public void doRemoveClassAttribute(PkgMgrFrame pmf, ClassTarget target, View view) 
    {
        doRemoveAttribute(pmf, target, view, MemberType.CLASS_FIELD);
    }
    
    public void doRemoveInstanceAttribute(PkgMgrFrame pmf, ClassTarget target, View view) 
    {
        doRemoveAttribute(pmf, target, view, MemberType.INSTANCE_FIELD);
    }
    
    public void doRemoveInstanceMethod(PkgMgrFrame pmf, ClassTarget target, View view) 
    {
        doRemoveMethod(pmf, target, view, MemberType.INSTANCE_METHOD);
    }
    
    public void doRemoveClassMethod(PkgMgrFrame pmf, ClassTarget target, View view) 
    {
        doRemoveMethod(pmf, target, view, MemberType.CLASS_METHOD);
    }
    
    /**
     * Uses INSTANCE_METHOD, so a declaration's span is removed from column 0 just as a method's
     * is.
     */
    public void doRemoveInstanceMethodDeclaration(PkgMgrFrame pmf, ClassTarget target, View view) 
    {
        doRemoveMethod(pmf, target, view, MemberType.INSTANCE_METHOD);
    }
    
    protected void doAddAttribute(PkgMgrFrame pmf, ClassTarget target, boolean isStatic)
    {
        doAddAttribute(pmf, target, isStatic, false);
    }
    
    /**
     * forceFinal is passed on to the dialog; the two-argument overload passes false.
     */
    protected void doAddAttribute(PkgMgrFrame pmf, ClassTarget target, boolean isStatic, boolean forceFinal) {

        AttributeDeclarationDialog add = new AttributeDeclarationDialog(pmf, target,isStatic, forceFinal);
        add.setVisible(true);
        if (!add.wasCloseOperationOKBtn()) {
            return;
        }

        ContentAwareParser cap = new ContentAwareParser(target);
        Editor ed = target.getEditor();
        String ts = RoleUtils.getIndentString();
        
        // Maps each field name to its full declaration text; one dialog can yield several fields.
        Map<String, String> attName2Declaration = add.getAttrNames2DeclarationMap();
        
        for (String att : attName2Declaration.keySet()) {
            String attribute = attName2Declaration.get(att);
            // While a constructor or method is being recorded, each new declaration is also given
            // to the bench, so the recording can use it.
            if (pmf.isConstructorOrMethodBeingRecorded()) {
                add.insertToObjectBench(attribute);
            }

            // An existing field with the same name has its span replaced by the new declaration
            // alone. Otherwise a one-character selection at the field insert point is replaced by
            // a newline, an indent, the declaration and a newline. With no insert point the field
            // is skipped without notice.
            if (cap.isFieldDefined(att)) {
                SourceSpan span = cap.getFieldSpan(att);
                ed.setSelection(span.getStartLine(), span.getStartColumn(), span.getEndLine(), span.getEndColumn());
                ed.insertText(attName2Declaration.get(att), false);
            } 
            else if (cap.getInstanceFieldInsertLocation()!=null) {
                SourceLocation insertLoc = cap.getInstanceFieldInsertLocation();
                ed.setSelection(insertLoc.getLine(), insertLoc.getColumn(), 1);
                ed.insertText("\n" + ts + attribute + "\n", false);
            }
        }

        
        // Snapshots of the bench objects and recorded interactions are taken before compiling and
        // swapping loaders, and are added back afterwards, so the bench keeps its contents across
        // the rebuild.
        List<ObjectWrapper> objectsFromBench = new ArrayList<>();
        List<InvokerRecord> benchInteractions = new ArrayList<>();

        for (int i = 0; i < pmf.getObjectBench().getObjects().size(); i++) {
            objectsFromBench.add(pmf.getObjectBench().getObjects().get(i));
        }

        for (int i = 0; i < pmf.getObjectBench().getAllInteractions().size(); i++) {
            benchInteractions.add(pmf.getObjectBench().getAllInteractions().get(i));
        }

        pmf.getPackage().compile();
        removeClassLoaders(pmf);

        for (ObjectWrapper wrapper : objectsFromBench) {
            pmf.getObjectBench().addObject(wrapper);
        }

        for (InvokerRecord interaction : benchInteractions) {
            pmf.getObjectBench().addInteraction(interaction);
        }

    }

    
    
    protected void doStartAddMethod(PkgMgrFrame pmf, ClassTarget target, View view, boolean isStatic)
    {
        MethodDeclarationDialog mdd = new MethodDeclarationDialog(pmf, target,view, isStatic);
        // Recording starts only if the dialog was closed with OK; otherwise nothing happens here.
        if(mdd.wasCloseOperationOKBtn()){
             startMethodRecording(pmf, target,mdd);        
        }
    }
    
    protected void doEndAddMethod(PkgMgrFrame pmf, ClassTarget target, Object param) 
    {
        // Uses the NONE modifier string, so the header gets no extra modifier.
        doEndAddMethod(pmf, target, param, Modifier2String.NONE.CODE_INSERT_STRING);
    }
    
    protected void doEndAddMethod(PkgMgrFrame pmf, ClassTarget target, Object param,String methodSpecificModifier) 
    {
        try {
            MethodDeclarationDialog mdd = (MethodDeclarationDialog)param;
            ContentAwareParser cap = new ContentAwareParser(target);
            ReturnTypeValueDialog rtvd = null;
            if (mdd.isReturnTypeDefined()){
                rtvd = new ReturnTypeValueDialog(pmf,mdd);
            }
            Editor ed = target.getEditor();
            String ts = RoleUtils.getIndentString();
            // The body is the recorded statements at double indent, followed by a single indent.
            String body = pmf.getObjectBench().getTestMethod(ts + ts) + ts;
            String header = mdd.getResultingDeclaration(ts,methodSpecificModifier);
            String returnExpression = (mdd.isReturnTypeDefined()?rtvd.getResultingExpression(ts + ts):"");
            String afterBodySpace = body.isEmpty() ? "" : "\n";
            String afterReturnSpace = returnExpression.isEmpty() ? "" : "\n";
            // For indent T, statements S and return expression R, the text is two newlines, the
            // header, a newline, T and an opening brace with a newline, then S, T, a newline, R, a
            // newline, T and a closing brace with a newline. With no return type, R and its
            // newline are empty.
            String method = "\n\n" + header + "\n"+ ts+"{\n"+body+afterBodySpace+returnExpression+afterReturnSpace+ ts+"}\n";
            // A method with the same signature is replaced across its whole span; otherwise the
            // method goes at the instance-method insert point. With no insert point nothing is
            // written and recording does not end.
            if (cap.isMethodDefined(mdd.getSignature())) {
                SourceSpan span = cap.getMethodSpan(mdd.getSignature());               
                ed.setSelection(span.getStartLine(), span.getStartColumn(), span.getEndLine(), span.getEndColumn());
                ed.insertText(method, false);
                // The file is saved before endRecording compiles the package.
                ed.save();
                endRecording(pmf);     
            } 
            else {
                if (cap.getInstanceMethodInsertLocation()!=null) {
                    SourceLocation insertLoc = cap.getInstanceMethodInsertLocation();
                    ed.setSelection(insertLoc.getLine(), insertLoc.getColumn(), 0);
                    ed.insertText(method, false);                                      
                    ed.save();
                    endRecording(pmf);  
                }               
            }          
        } 
        catch (IOException ioe) {
            // A failed save is reported with the generic file-save message; no further step runs.
            PkgMgrFrame.showMessageWithText(pmf.getPackage(), "generic-file-save-error", ioe.getLocalizedMessage());
        }    
    }
    
    protected void doStartAddMethodDeclaration(PkgMgrFrame pmf, ClassTarget target, View view)
    {
        doStartAddMethodDeclaration(pmf, target, view,Modifier2String.NONE.CODE_INSERT_STRING);
    }
    
    /**
     * Writes only a header ending in a semicolon, with no body. The dialog is built with isStatic
     * false, so declarations are always instance methods.
     */
    protected void doStartAddMethodDeclaration(PkgMgrFrame pmf, ClassTarget target, View view, String methodSpecificModifier)
    {
        MethodDeclarationDialog mdd = new MethodDeclarationDialog(pmf, target,view, false);
        if(mdd.wasCloseOperationOKBtn()){
             ContentAwareParser cap = new ContentAwareParser(target);
             String ts = RoleUtils.getIndentString();
             String header = mdd.getResultingDeclaration(ts,methodSpecificModifier);
             Editor ed = target.getEditor();         
             String method = "\n\n" + header + ";\n";        
             try {
                if (cap.isMethodDefined(mdd.getSignature())) {
                    SourceSpan span = cap.getMethodSpan(mdd.getSignature());               
                    // An existing declaration is replaced from column 0 of its first line, which
                    // takes in any leading indent.
                    ed.setSelection(span.getStartLine(), 0, span.getEndLine(), span.getEndColumn());
                    ed.insertText(method, false);
                    ed.save();
                    // No bench recording was started on this path, so endRecording here only
                    // compiles and replaces the loaders.
                    endRecording(pmf);     
                } 
                else {
                    if (cap.getInstanceMethodInsertLocation()!=null) {
                        SourceLocation insertLoc = cap.getInstanceMethodInsertLocation();
                        ed.setSelection(insertLoc.getLine(), insertLoc.getColumn(), 0);
                        ed.insertText(method, false);                                      
                        ed.save();
                        endRecording(pmf);  
                    }
                }
            } 
            catch (IOException e) {
                PkgMgrFrame.showMessageWithText(pmf.getPackage(), "generic-file-save-error", e.getLocalizedMessage());
            }
             
        }    
    }
  
    
    /**
     * Fields and methods both go through the same removal path; mbt alone decides how the span is
     * cut.
     */
    protected void doRemoveAttribute(PkgMgrFrame pmf, ClassTarget target, View view, MemberType mbt)
    {
        doRemoveClsMember(pmf, target,view, mbt);  
    }
    
    protected void doRemoveMethod(PkgMgrFrame pmf, ClassTarget tgt, View view, MemberType mbt)
    {
        doRemoveClsMember(pmf, tgt,view, mbt);
    }
    
    
    
    
    /* Helper methods */

    

    protected void startMethodRecording(PkgMgrFrame pmf, ClassTarget target, MethodDeclarationDialog mdd) 
    {       
        View view = View.getView(target.getTargetClassObject());
        // The receiver is made with the no-argument constructor, whose signature is the base name
        // plus empty parentheses, for example Foo() for class Foo.
        String defaultConstructorName = target.getBaseName() + "()";
        ConstructorView cv = view.getConstructor(defaultConstructorName);
        target.callConstructor(cv);
        startRecording(pmf);
        pmf.setMethodRecordingInfo(target, mdd);
        // The method's parameters are put on the bench after recording starts, so they are
        // available while the body is recorded.
        mdd.addParametersToBench();
    }
    
    protected void startRecording(PkgMgrFrame pmf) 
    {
        // Clears the benches of every package in the project before the frame is told that
        // recording began.
        pmf.getProject().clearObjectBenches();
        pmf.testRecordingStarted("recording started ");
    }
    
    protected void endRecording(PkgMgrFrame pmf) 
    {
        // The compile result is ignored; the loaders are replaced either way.
        pmf.getPackage().compile();
        removeClassLoaders(pmf);      
    }

    protected void removeClassLoaders(PkgMgrFrame pmf) 
    {
        // The old loader is dropped and a new remote loader is made that keeps the breakpoints, so
        // later calls use the freshly compiled classes.
        pmf.getProject().removeClassLoader();
        pmf.getProject().newRemoteClassLoaderLeavingBreakpoints();     
    }
    
    protected void doRemoveClsMember(PkgMgrFrame pmf, ClassTarget target,View view, MemberType mbt)
    {
        // The dialog offers the members of the given kind from the view; closing it any way other
        // than OK leaves the source unchanged.
        RemoveClassMemberDialog dialog = new RemoveClassMemberDialog(pmf, view,mbt);

        dialog.setVisible(true);
        if (!dialog.wasCloseOperationOKBtn()) {
            return;
        }

        doRemoveClsMemberSilently(pmf, target, dialog.getSelectedItem(), mbt);
    }
    
    protected void doRemoveClsMemberSilently(PkgMgrFrame pmf, ClassTarget target, MemberView memberToRemove, MemberType mbt)
    {
        ContentAwareParser cap = new ContentAwareParser(target);
        Editor ed = target.getEditor();
        // If the member's span cannot be found, nothing is edited and the user gets a message
        // instead.
        SourceSpan ss = getSourceSpan4MemberView(memberToRemove,cap);       
        if(ss!=null){
            int startColumn =ss.getStartColumn() ;
            // For fields and constructors the cut starts at the parser's start column; for methods
            // it starts at column 0.
            if(mbt==MemberType.CLASS_METHOD||mbt==MemberType.INSTANCE_METHOD){// methods are removed from the start of their first line
                startColumn=0;
            }
            
            ed.setSelection(ss.getStartLine(), startColumn, ss.getEndLine(), ss.getEndColumn());
            // Inserting an empty string over the selection deletes the member, and the following
            // compile and loader swap make the class reflect the removal.
            ed.insertText("", false);
            pmf.getPackage().compile();
            removeClassLoaders(pmf);    
        }
        else {
            DialogManager.showMessage(pmf, "Class member cannot be removed");
        }   
    }
    
    /**
     * Chooses the lookup by the view's runtime type: methods by call signature, fields by name,
     * constructors by signature. A null view or any other type gives null, which the caller
     * reports as not removable.
     */
    protected SourceSpan getSourceSpan4MemberView(MemberView mv, ContentAwareParser cap)
    {
        if(mv instanceof MethodView){
            MethodView method = (MethodView)mv;
            return cap.getMethodSpan(method.getCallSignature());
        }
        else if(mv instanceof FieldView){
            FieldView field = (FieldView)mv;
            return cap.getFieldSpan(field.getName());
        }
        else if (mv instanceof ConstructorView){
            ConstructorView constructor = (ConstructorView)mv;
            return cap.getMethodSpan(constructor.getSignature());
        }
        return null;
    }
    
    /**
     * Counts the declared fields whose static-ness matches isStatic; for example, with 2 static
     * and 3 instance fields, true gives 2 and false gives 3.
     */
    protected int getFieldsCount(View v, boolean isStatic){
        int count = 0;
        for (FieldView fv : v.getDeclaredFields()) {
            if (isStatic && fv.isStatic()) {
                count++;
            } else if (!isStatic && !fv.isStatic()) {
                count++;
            }
        }
        return count;
    }
    
    protected int getMethodsCount(View v, boolean isStatic){
        // Counts only methods that are not abstract.
        return getMethodsCount(v, isStatic, false);
    }

    
    protected int getMethodsCount(View v, boolean isStatic,boolean isAbstract )
    {
        int count = 0;
        for (MethodView mv : v.getDeclaredMethods()) {
            // A method counts only when both its static-ness and its abstractness match; an
            // abstract instance method is counted only for isStatic false with isAbstract true.
            if ((isStatic == mv.isStatic())&& Modifier.isAbstract(mv.getModifiers())== isAbstract) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * An instance of this class is an Action that performs the action for a menu item
     * adding a class member.
     */
    protected class AddClassMemberAction extends AbstractAction {
        private static final long serialVersionUID = -6109622836380475628L;
        private PackageEditor ped;
        private final View classView;
        private final ClassTarget target;
        private final RecordingMemberType classMemberType;

        /**
         * The name becomes the menu item's label; the view and target are passed unchanged to the
         * raised event.
         */
        public AddClassMemberAction(String name, PackageEditor ped,ClassTarget target,  View view,
                RecordingMemberType cmt)
        {
            super(name);
            classView = view;
            this.ped = ped;
            this.target= target;
            classMemberType = cmt;
        }

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {           
            // Each member kind raises its own add event on the package editor, which leads on to
            // the matching do methods. The default branch throws for any constant that has no
            // case.
            switch (classMemberType) {
                case CLASS_FIELD:
                    ped.raiseAddClassAttributeEvent(target, classView);
                    break;
                    
                case CLASS_METHOD:
                    ped.raiseAddClassMethodEvent(target, classView);
                    break;
                    
                case INSTANCE_FIELD:
                    ped.raiseAddInstanceAttributeEvent(target, classView);
                    break;
                    
                case INSTANCE_METHOD:
                    ped.raiseAddInstanceMethodEvent(target, classView);
                    break;
                case INSTANCE_METHOD_DECLARATION:
                    ped.raiseAddInstanceMethodDeclarationEvent(target, classView);
                    break;                    
                case CONSTRUCTOR:
                    ped.raiseAddInstanceConstructorEvent(target, classView);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown class member type");
            }
            
        }
    }
    
    
    /**
     * An instance of this class is an Action that performs the action for a menu item
     * removing a class member.
     */
    protected class RemoveClassMemberAction extends AbstractAction {
        private static final long serialVersionUID = -5767266835683043249L;
        private PackageEditor ped;
        private final View classView;
        private final ClassTarget target;
        private final RecordingMemberType classMemberType;

        /**
         * Like AddClassMemberAction, but each member kind maps to a remove event.
         */
        public RemoveClassMemberAction(String name, PackageEditor ped,ClassTarget target,  View view
                ,RecordingMemberType cmt)
        {
            super(name);
            classView = view;
            this.ped = ped;
            this.target= target;
            classMemberType = cmt;
        }

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
           
            // The method-declaration kind raises its own remove event, even though its removal
            // shares the instance-method path in this class.
            switch (classMemberType) {
                case CLASS_FIELD:
                    ped.raiseRemoveClassAttributeEvent(target, classView);
                    break;
                case CLASS_METHOD:
                    ped.raiseRemoveClassMethodEvent(target, classView);
                    break;

                case INSTANCE_FIELD:
                    ped.raiseRemoveInstanceAttributeEvent(target, classView);
                    break;
                case INSTANCE_METHOD:
                    ped.raiseRemoveInstanceMethodEvent(target, classView);
                    break;
                case INSTANCE_METHOD_DECLARATION:
                    ped.raiseRemoveInstanceMethodDeclarationEvent(target, classView);
                    break;
                case CONSTRUCTOR:
                    ped.raiseRemoveInstanceConstructorEvent(target, classView);
                    break;
                    
                default:
                    throw new IllegalArgumentException("Unknown class member type");
            }
        }
    }
    
    /**
     * The kinds of member a menu action can target; each constant maps to one add event and one
     * remove event in the two action classes.
     */
    protected enum RecordingMemberType {
        CLASS_FIELD, 
        INSTANCE_FIELD, 
        CLASS_METHOD, 
        INSTANCE_METHOD,
        INSTANCE_METHOD_DECLARATION,
        CONSTRUCTOR
    }
    
}
