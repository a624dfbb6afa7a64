package bluej.pkgmgr.target.role;

import bluej.Config;
import bluej.pkgmgr.PackageEditor;
import bluej.pkgmgr.target.ClassTarget;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.JPopupMenu;

/**
 * The role of a class in the diagram: how it is drawn and what its menu offers.
 */
public abstract class ClassRole
{
    private static final Color defaultbg = Config.getOptionalItemColour("colour.class.bg.default");

    /**
     * The role's name.
     */
    public abstract String getRoleName();

    /**
     * The stereotype shown above the class name, such as "interface", or null.
     */
    public String getStereotypeLabel()
    {
        return null;
    }

    /**
     * The paint of the class box's background.
     */
    public Paint getBackgroundPaint(int width, int height)
    {
        return defaultbg;
    }

    /**
     * Add the role's items to the class's popup menu.
     */
    public abstract void createRoleMenu(JPopupMenu menu, ClassTarget target, PackageEditor ped);
}
