/*
 * Gives an interface its own look in the diagram (the "interface" stereotype and the interfacebg
 * colour) and a smaller member menu than StdClassRole: adding and removing cover only method
 * declarations and constant fields. ClassTarget picks this role when the class is an interface and
 * has no crate role name, and swaps roles when setInterface changes. The menu works from a View of
 * the class that the project's local loader loads from the last compile.
 */
package bluej.pkgmgr.target.role;

import bluej.Config;
import bluej.pkgmgr.PackageEditor;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.pkgmgr.target.ClassTarget;
import bluej.views.View;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * The role of an interface: its menu adds and removes method declarations and constants.
 */
public class InterfaceClassRole extends StdClassRole
{
    private static final Color interfacebg = Config.getOptionalItemColour("colour.class.bg.interface");

    @Override
    public String getRoleName()
    {
        return "InterfaceTarget";
    }

    @Override
    public String getStereotypeLabel()
    {
        return "interface";
    }

    @Override
    public Paint getBackgroundPaint(int width, int height)
    {
        return interfacebg;
    }

    @Override
    public void createRoleMenu(JPopupMenu menu, ClassTarget target, PackageEditor ped)
    {
        // Null when Project.loadClass cannot load the class, for example before a compile; then
        // there is no view, the add submenu is disabled and both remove items are off.
        Class<?> cl = target.getTargetClassObject();
        View view = cl == null ? null : View.getView(cl);
        JMenu add = new JMenu(addMembersSubmenu);
        add.add(new AddClassMemberAction(addMethodDeclaration, ped, target, view,
                RecordingMemberType.INSTANCE_METHOD_DECLARATION));
        add.add(new AddClassMemberAction(addConstantAttribute, ped, target, view, RecordingMemberType.CLASS_FIELD));
        add.setEnabled(view != null);
        JMenu remove = new JMenu(removeMembersSubmenu);
        // This remove item is enabled only when the view reports at least one method for the flags
        // false and true.
        addRemoveItem(remove, removeMethodDeclaration, ped, target, view, RecordingMemberType.INSTANCE_METHOD_DECLARATION,
                view != null && getMethodsCount(view, false, true) > 0);
        // Constants are counted with getFieldsCount(view, true), the same call StdClassRole makes
        // for class fields.
        addRemoveItem(remove, removeConstantAttribute, ped, target, view, RecordingMemberType.CLASS_FIELD,
                view != null && getFieldsCount(view, true) > 0);
        menu.add(add);
        menu.add(remove);
    }

    /**
     * An interface's fields are constants: the attribute dialog forces them final.
     */
    @Override
    public void doAddClassAttribute(PkgMgrFrame pmf, ClassTarget target, View view)
    {
        doAddAttribute(pmf, target, true, true);
        // Set only after doAddAttribute has returned.
        isClassMemberBeingRecorded = true;
    }
}
