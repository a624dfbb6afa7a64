/*
 * Draws the package's classes as a grid of fixed-size boxes, four to a row, and turns mouse
 * presses on a box into a popup menu or an open editor. A box's position comes only from its index
 * in the list that Package.getClassTargets returns. Painting, hit testing and the preferred size
 * all use the same box arithmetic, so they must change together. The raise...Event methods pass
 * the role's menu actions back to that role, with the frame attached.
 */
package bluej.pkgmgr;

import bluej.Config;
import bluej.graph.kopenograms.KopenogramStock;
import bluej.graph.kopenograms.KopenogramWindow;
import bluej.pkgmgr.target.ClassTarget;
import bluej.pkgmgr.target.role.ClassRole;
import bluej.pkgmgr.target.role.ClsMemberRecorderRole;
import bluej.views.View;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The class diagram: a box for each class of the package, with its stereotype and its role's
 * background. A class's popup menu holds its role's items, "Open editor" and "Show kopenogram";
 * the role's actions come back through the raise...Event methods.
 */
public class PackageEditor extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Pixel sizes shared by getBoxX, getBoxY, getPreferredSize and paintTarget; changing one moves
     * both the drawing and the click areas.
     */
    private static final int BOX_WIDTH = 150;
    private static final int BOX_HEIGHT = 70;
    private static final int GAP = 30;
    private static final int COLUMNS = 4;

    /**
     * Passed on to every recorder-role action, which needs the frame.
     */
    private final PkgMgrFrame pmf;
    private final Package pkg;

    public PackageEditor(PkgMgrFrame pmf, Package pkg)
    {
        this.pmf = pmf;
        this.pkg = pkg;
        setBackground(Color.WHITE);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // Presses on the gaps or empty space return here, so they open neither a menu nor
                // an editor.
                ClassTarget target = getTargetAt(e.getX(), e.getY());
                if (target == null) {
                    return;
                }
                // isPopupTrigger is true on press only on some platforms, so the right button is
                // also checked to show the menu on press everywhere.
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
                    getPopupMenu(target).show(PackageEditor.this, e.getX(), e.getY());
                }
                else if (e.getClickCount() == 2) {
                    target.getEditor().setVisible(true);
                }
            }
        });
    }

    /**
     * Get the class whose box holds the point, or null.
     */
    public ClassTarget getTargetAt(int x, int y)
    {
        List<ClassTarget> targets = pkg.getClassTargets();
        for (int i = 0; i < targets.size(); i++) {
            // Half-open bounds: for index 5 the box covers x 210 to 359 and y 130 to 199, so a
            // point on the right or bottom edge falls outside it.
            if (x >= getBoxX(i) && x < getBoxX(i) + BOX_WIDTH && y >= getBoxY(i) && y < getBoxY(i) + BOX_HEIGHT) {
                return targets.get(i);
            }
        }
        return null;
    }

    /**
     * Make a class's popup menu.
     */
    public JPopupMenu getPopupMenu(ClassTarget target)
    {
        JPopupMenu menu = new JPopupMenu();
        // The role's items come first; the role gets this editor so that its items can call the
        // raise...Event methods.
        target.getRole().createRoleMenu(menu, target, this);
        menu.addSeparator();
        JMenuItem open = menu.add(Config.getString("pkgmgr.classmenu.edit"));
        open.addActionListener(e -> target.getEditor().setVisible(true));
        JMenuItem kopenogram = menu.add(Config.getString("pkgmgr.classmenu.showKopenogram"));
        // Disabled when KopenogramStock reports nothing for the class's base name, so the window
        // is only offered when that check passes.
        kopenogram.setEnabled(!KopenogramStock.isEmpty(target.getBaseName()));
        kopenogram.addActionListener(e -> new KopenogramWindow(target.getBaseName()).setVisible(true));
        return menu;
    }

    private int getBoxX(int index)
    {
        // The column is index modulo 4: index 5 gives column 1, so x = 30 + 1 * 180 = 210.
        return GAP + (index % COLUMNS) * (BOX_WIDTH + GAP);
    }

    private int getBoxY(int index)
    {
        // The row is index divided by 4 with integer division: index 5 gives row 1, so y = 30 + 1
        // * 100 = 130.
        return GAP + (index / COLUMNS) * (BOX_HEIGHT + GAP);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Rounds up to whole rows and keeps at least one: 5 classes give (5 + 3) / 4 = 2 rows and
        // a size of 750 by 230, and 0 classes still give 1 row.
        int rows = Math.max(1, (pkg.getClassTargets().size() + COLUMNS - 1) / COLUMNS);
        return new Dimension(GAP + COLUMNS * (BOX_WIDTH + GAP), GAP + rows * (BOX_HEIGHT + GAP));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Drawn in the same list order that getTargetAt searches, so the box a user clicks is the
        // box that was drawn there.
        List<ClassTarget> targets = pkg.getClassTargets();
        for (int i = 0; i < targets.size(); i++) {
            paintTarget(g2, targets.get(i), getBoxX(i), getBoxY(i));
        }
    }

    private void paintTarget(Graphics2D g, ClassTarget target, int x, int y)
    {
        ClassRole role = target.getRole();
        Paint background = role.getBackgroundPaint(BOX_WIDTH, BOX_HEIGHT);
        // A role that gives no paint gets light gray.
        g.setPaint(background != null ? background : Color.LIGHT_GRAY);
        g.fillRect(x, y, BOX_WIDTH, BOX_HEIGHT);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(1));
        g.drawRect(x, y, BOX_WIDTH, BOX_HEIGHT);
        // Divides the name area above from the lower part of the box.
        g.drawLine(x, y + 44, x + BOX_WIDTH, y + 44);
        // Without a stereotype the name's baseline is 32 pixels down; with one, the stereotype
        // sits at 16 and the name moves to 36.
        int nameY = y + 32;
        if (role.getStereotypeLabel() != null) {
            g.setFont(getFont().deriveFont(Font.PLAIN, 11f));
            drawCentred(g, "\u00ab" + role.getStereotypeLabel() + "\u00bb", x, y + 16);
            nameY = y + 36;
        }
        g.setFont(getFont().deriveFont(Font.BOLD, 13f));
        drawCentred(g, target.getDisplayName(), x, nameY);
        // With no class object the lower part gets faint diagonal stripes every 8 pixels, each
        // ending no further right than the box edge.
        if (target.getTargetClassObject() == null) {
            g.setColor(new Color(0, 0, 0, 60));
            for (int stripe = 0; stripe < BOX_WIDTH; stripe += 8) {
                g.drawLine(x + stripe, y + BOX_HEIGHT - 1, x + Math.min(BOX_WIDTH, stripe + 20), y + 45);
            }
        }
    }

    private void drawCentred(Graphics2D g, String text, int x, int baseline)
    {
        FontMetrics fm = g.getFontMetrics();
        // Offsets the text by half the space it leaves in the box; text wider than 150 pixels
        // gives a negative offset and spills over both sides.
        g.drawString(text, x + (BOX_WIDTH - fm.stringWidth(text)) / 2, baseline);
    }

    private ClsMemberRecorderRole getRecorderRole(ClassTarget target)
    {
        // Callers must raise these events only for targets whose role is a ClsMemberRecorderRole;
        // any other role makes this cast throw ClassCastException.
        return (ClsMemberRecorderRole) target.getRole();
    }

    /** Add class attributes to a class. */
    public void raiseAddClassAttributeEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doAddClassAttribute(pmf, target, view);
    }

    /** Record a new class method of a class. */
    public void raiseAddClassMethodEvent(ClassTarget target, View view)
    {
        // Only starts the recording; the matching doEndAddClassMethod call is made by
        // PkgMgrFrame.endRecording.
        getRecorderRole(target).doStartAddClassMethod(pmf, target, view);
    }

    /** Add instance attributes to a class. */
    public void raiseAddInstanceAttributeEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doAddInstanceAttribute(pmf, target, view);
    }

    /** Record a new instance method of a class. */
    public void raiseAddInstanceMethodEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doStartAddInstanceMethod(pmf, target, view);
    }

    /** Add a method declaration to an interface. */
    public void raiseAddInstanceMethodDeclarationEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doStartAddInstanceMethodDeclaration(pmf, target, view);
    }

    /** Add a constructor to a class and record its body. */
    public void raiseAddInstanceConstructorEvent(ClassTarget target, View view)
    {
        // Ending goes through PkgMgrFrame.endRecording, and cancelling goes through
        // cancelRecording, which passes the constructor's signature for its removal.
        getRecorderRole(target).doStartAddInstanceConstructor(pmf, target, view);
    }

    /** Remove a class attribute. */
    public void raiseRemoveClassAttributeEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doRemoveClassAttribute(pmf, target, view);
    }

    /** Remove a class method. */
    public void raiseRemoveClassMethodEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doRemoveClassMethod(pmf, target, view);
    }

    /** Remove an instance attribute. */
    public void raiseRemoveInstanceAttributeEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doRemoveInstanceAttribute(pmf, target, view);
    }

    /** Remove an instance method. */
    public void raiseRemoveInstanceMethodEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doRemoveInstanceMethod(pmf, target, view);
    }

    /** Remove a method declaration of an interface. */
    public void raiseRemoveInstanceMethodDeclarationEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doRemoveInstanceMethodDeclaration(pmf, target, view);
    }

    /** Remove a constructor. */
    public void raiseRemoveInstanceConstructorEvent(ClassTarget target, View view)
    {
        getRecorderRole(target).doRemoveInstanceConstructor(pmf, target, view);
    }
}
