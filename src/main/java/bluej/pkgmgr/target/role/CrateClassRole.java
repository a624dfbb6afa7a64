package bluej.pkgmgr.target.role;

import bluej.Config;

import java.awt.Color;
import java.awt.Paint;

/**
 * A crate role. All features of the class are based on StdClassRole;
 * only the stereotype label and optional background colour differ.
 */
public class CrateClassRole extends StdClassRole 
{
    public static final String CRATE_ROLE_NAME="CrateTarget";
    /**
     * Null when no crate background colour is configured.
     */
    private static final Color cratebg = Config.getOptionalItemColour("colour.class.bg.crate");

    
    @Override
    public String getRoleName()
    {
        return CRATE_ROLE_NAME;
    }
    
    @Override
    public String getStereotypeLabel()
    {
        return "crate";
    }

    @Override
    public Paint getBackgroundPaint(int width, int height)
    {
        // Without a configured crate colour, the StdClassRole background is used.
        if (cratebg != null)
            return cratebg;

        return super.getBackgroundPaint(width, height);
    }
    
}
