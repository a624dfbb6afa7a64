package bluej.pkgmgr.target;

import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.debugmgr.Invoker;
import bluej.debugmgr.ResultWatcherAdapter;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.editor.Editor;
import bluej.pkgmgr.Package;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.role.ClassRole;
import bluej.pkgmgr.target.role.CrateClassRole;
import bluej.pkgmgr.target.role.InterfaceClassRole;
import bluej.pkgmgr.target.role.StdClassRole;
import bluej.testmgr.record.InvokerRecord;
import bluej.views.ConstructorView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A class of the package: its source file, its editor, its compiled class and its role.
 */
public class ClassTarget
{
    private final Package pkg;
    private final String baseName;
    private final String roleName;
    private boolean isInterface;
    private ClassRole role;
    private Editor editor;

    /**
     * @param roleName the role that package.properties gives the class, or null
     */
    public ClassTarget(Package pkg, String baseName, String roleName)
    {
        this.pkg = pkg;
        this.baseName = baseName;
        this.roleName = roleName;
        this.role = makeRole();
    }

    private ClassRole makeRole()
    {
        if (CrateClassRole.CRATE_ROLE_NAME.equals(roleName)) {
            return new CrateClassRole();
        }
        return isInterface ? new InterfaceClassRole() : new StdClassRole();
    }

    /** The class's simple name. */
    public String getBaseName()
    {
        return baseName;
    }

    /** The name shown for the class. */
    public String getDisplayName()
    {
        return baseName;
    }

    /** The package of the class. */
    public Package getPackage()
    {
        return pkg;
    }

    /** The class's source file. */
    public File getSourceFile()
    {
        return new File(pkg.getPath(), baseName + ".java");
    }

    /** Whether the class is an interface. */
    public boolean isInterface()
    {
        return isInterface;
    }

    /**
     * Set whether the class is an interface; the role follows.
     */
    public void setInterface(boolean isInterface)
    {
        if (this.isInterface != isInterface) {
            this.isInterface = isInterface;
            role = makeRole();
        }
    }

    /** The class's role. */
    public ClassRole getRole()
    {
        return role;
    }

    /**
     * The class's editor, holding its source; it is made on first use.
     */
    public Editor getEditor()
    {
        if (editor == null) {
            try {
                editor = new Editor(getSourceFile());
            }
            catch (IOException ioe) {
                throw new UncheckedIOException(ioe);
            }
        }
        return editor;
    }

    /**
     * Save the editor's text, if an editor was made.
     */
    public void saveEditor() throws IOException
    {
        if (editor != null) {
            editor.save();
        }
    }

    /**
     * The class loaded from the last compile, or null.
     */
    public Class<?> getTargetClassObject()
    {
        return pkg.getProject().loadClass(baseName);
    }

    /**
     * Create an instance through a constructor with default arguments, in the project's VM,
     * and put it on the bench as the receiver of a recording ("_this", recorded as "this").
     * Nothing happens for a null constructor.
     */
    public void callConstructor(ConstructorView cv)
    {
        if (cv == null) {
            return;
        }
        String[] args = new String[cv.getParameters().length];
        for (int i = 0; i < args.length; i++) {
            args[i] = bluej.debugmgr.ParameterPanel.getDefaultValueForType(cv.getParameters()[i].getTypeName());
        }
        callConstructor(cv, args);
    }

    /**
     * Create an instance through a constructor with the given argument expressions, and put it
     * on the bench as the receiver of a recording.
     */
    public void callConstructor(ConstructorView cv, String[] args)
    {
        PkgMgrFrame pmf = pkg.getFrame();
        new Invoker(pmf, null, "new " + baseName + "(" + String.join(", ", args) + ")", new ResultWatcherAdapter() {
            @Override
            public void putResult(DebuggerObject result, String name, InvokerRecord ir)
            {
                DebuggerObject instance = result.getField(0).getValueObject(null);
                pmf.getObjectBench().addObject(ObjectWrapper.getWrapper(pmf, pmf.getObjectBench(), instance,
                        instance.getGenType(), "_this", "this", true));
                pkg.getDebugger().addObject(pkg.getId(), "_this", instance);
            }

            @Override
            public void putError(String message, InvokerRecord ir)
            {
                pmf.setStatus(message);
            }

            @Override
            public void putException(ExceptionDescription exception, InvokerRecord ir)
            {
                pmf.setStatus(exception.getText());
            }
        }).doFreeFormInvocation(baseName);
    }
}
