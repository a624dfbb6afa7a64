/*
 * Builds the popup menu of an ordinary class. It has an add submenu with one AddClassMemberAction
 * for each of five kinds (instance and class fields, instance and class methods, constructors) and
 * a remove submenu with a RemoveClassMemberAction for each of the same kinds. Both submenus work
 * from a View of the class that the project's local loader loads from the last compile.
 * InterfaceClassRole extends this role and reuses addRemoveItem for its smaller menu.
 */
package bluej.pkgmgr.target.role;

import bluej.pkgmgr.PackageEditor;
import bluej.pkgmgr.target.ClassTarget;
import bluej.views.View;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The role of an ordinary class: its menu adds and removes fields, methods and constructors.
 */
public class StdClassRole extends ClsMemberRecorderRole
{
    @Override
    public String getRoleName()
    {
        return "ClassTarget";
    }

    @Override
    public void createRoleMenu(JPopupMenu menu, ClassTarget target, PackageEditor ped)
    {
        // Null when the class cannot be loaded, for example before a compile, so each check below
        // tests the view first.
        Class<?> cl = target.getTargetClassObject();
        View view = cl == null ? null : View.getView(cl);
        JMenu add = new JMenu(addMembersSubmenu);
        add.add(new AddClassMemberAction(addInstanceAttributeStr, ped, target, view, RecordingMemberType.INSTANCE_FIELD));
        add.add(new AddClassMemberAction(addClassAttributeStr, ped, target, view, RecordingMemberType.CLASS_FIELD));
        add.add(new AddClassMemberAction(addInstanceMethodStr, ped, target, view, RecordingMemberType.INSTANCE_METHOD));
        add.add(new AddClassMemberAction(addClassMethodStr, ped, target, view, RecordingMemberType.CLASS_METHOD));
        add.add(new AddClassMemberAction(addInstanceConstrStr, ped, target, view, RecordingMemberType.CONSTRUCTOR));
        JMenu remove = new JMenu(removeMembersSubmenu);
        // Each remove item is enabled only when the view has a member of its kind. The field and
        // method counts take false for the instance kinds and true for the class kinds.
        addRemoveItem(remove, removeInstanceAttributeStr, ped, target, view, RecordingMemberType.INSTANCE_FIELD,
                view != null && getFieldsCount(view, false) > 0);
        addRemoveItem(remove, removeClassAttributeStr, ped, target, view, RecordingMemberType.CLASS_FIELD,
                view != null && getFieldsCount(view, true) > 0);
        addRemoveItem(remove, removeInstanceMethodStr, ped, target, view, RecordingMemberType.INSTANCE_METHOD,
                view != null && getMethodsCount(view, false) > 0);
        addRemoveItem(remove, removeClassMethodStr, ped, target, view, RecordingMemberType.CLASS_METHOD,
                view != null && getMethodsCount(view, true) > 0);
        // Constructors are counted directly from the view, with no helper.
        addRemoveItem(remove, removeInstanceConstrStr, ped, target, view, RecordingMemberType.CONSTRUCTOR,
                view != null && view.getConstructors().length > 0);
        // Only the add submenu as a whole is disabled; the remove submenu stays enabled and relies
        // on its items being off.
        add.setEnabled(view != null);
        menu.add(add);
        menu.add(remove);
    }

    /**
     * Add a remove item to a submenu, enabled as given.
     */
    protected void addRemoveItem(JMenu menu, String name, PackageEditor ped, ClassTarget target, View view,
            RecordingMemberType type, boolean enabled)
    {
        // JMenu.add(Action) returns the menu item it creates, and that item is what gets enabled
        // or disabled.
        JMenuItem item = menu.add(new RemoveClassMemberAction(name, ped, target, view, type));
        item.setEnabled(enabled);
    }
}
