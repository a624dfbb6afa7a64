package bluej.debugmgr.objectbench;

import bluej.BlueJEvent;
import bluej.Config;
import bluej.debugger.DebuggerField;
import bluej.debugger.DebuggerObject;
import bluej.debugger.ExceptionDescription;
import bluej.debugger.gentype.JavaType;
import bluej.debugmgr.Invoker;
import bluej.debugmgr.NamedValue;
import bluej.debugmgr.ResultWatcher;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.testmgr.record.InvokerRecord;
import bluej.views.MethodView;
import bluej.views.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Modifier;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * An object (or value) on the object bench. It has a bench name, which shell code uses, and a
 * record name, which recorded code uses. Its popup menu calls the methods of its class.
 */
public class ObjectWrapper extends JComponent implements NamedValue
{
    private static final long serialVersionUID = 1L;
    private final PkgMgrFrame pmf;
    private final ObjectBench bench;
    private final DebuggerObject obj;
    private final JavaType type;
    private final String name;
    private final String recordName;
    private final boolean showPrivate;
    private boolean changeable = true;
    private String fieldType;

    /**
     * Make a wrapper for an object.
     * 
     * @param name the bench name
     * @param recordName the name that recorded code uses
     * @param showPrivate whether the popup lists private methods too
     */
    public static ObjectWrapper getWrapper(PkgMgrFrame pmf, ObjectBench bench, DebuggerObject obj,
            JavaType type, String name, String recordName, boolean showPrivate)
    {
        return new ObjectWrapper(pmf, bench, obj, type, name, recordName, showPrivate);
    }

    /**
     * Make a wrapper for the value of a field of a shell, typed as the field is declared.
     */
    public static ObjectWrapper getWrapper(PkgMgrFrame pmf, ObjectBench bench, DebuggerObject obj,
            JavaType type, DebuggerField field, String name)
    {
        return new ObjectWrapper(pmf, bench, obj, field.getType(), name, name, false);
    }

    private ObjectWrapper(PkgMgrFrame pmf, ObjectBench bench, DebuggerObject obj, JavaType type,
            String name, String recordName, boolean showPrivate)
    {
        this.pmf = pmf;
        this.bench = bench;
        this.obj = obj;
        this.type = type;
        this.name = name;
        this.recordName = recordName;
        this.showPrivate = showPrivate;
        setPreferredSize(new Dimension(150, 64));
        setToolTipText(name);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e)
            {
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
                    showMenu(e.getX(), e.getY());
                }
                else {
                    bench.fireObjectEvent(ObjectWrapper.this);
                }
            }
        });
    }

    @Override
    public String getName()
    {
        return name;
    }

    /**
     * The name that recorded code uses for this object.
     */
    public String getRecordName()
    {
        return recordName;
    }

    /**
     * The type that shell code declares this object with.
     */
    public String getTypeName()
    {
        return type.toString();
    }

    /**
     * Set whether the object may be changed (false for a final variable).
     */
    public void setChangeable(boolean changeable)
    {
        this.changeable = changeable;
        repaint();
    }

    /**
     * Set the kind of variable the object stands for, such as "static" or "local".
     */
    public void setFieldType(String fieldType)
    {
        this.fieldType = fieldType;
        repaint();
    }

    /**
     * Call a method of the object's class on it, with the arguments' text. The call is recorded
     * on the bench and its result shown in the status line.
     */
    public void invokeMethod(MethodView mv, String args)
    {
        String returnType = mv.getReturnType().getTypeName();
        String call = mv.getName() + "(" + args + ")";
        new Invoker(pmf, this, call, new ResultWatcher() {
            public void beginCompile()
            {
                pmf.setWaitCursor(true);
            }

            public void beginExecution(InvokerRecord ir)
            {
                BlueJEvent.raiseEvent(BlueJEvent.METHOD_CALL, ir);
            }

            public void putResult(DebuggerObject result, String n, InvokerRecord ir)
            {
                pmf.setWaitCursor(false);
                bench.addInteraction(ir);
                pmf.recordInteraction(ir);
                if (!"void".equals(returnType)) {
                    pmf.setStatus(ir.getExpression() + " " + Config.getString("debugger.returned") + " "
                            + result.getField(0).getValueString());
                }
                repaint();
            }

            public void putError(String message, InvokerRecord ir)
            {
                pmf.setWaitCursor(false);
                pmf.setStatus(Config.getString("debugger.error") + " " + message);
            }

            public void putException(ExceptionDescription exception, InvokerRecord ir)
            {
                pmf.setWaitCursor(false);
                pmf.setStatus(Config.getString("debugger.exception") + " " + exception.getText());
            }

            public void putVMTerminated(InvokerRecord ir)
            {
                pmf.setWaitCursor(false);
                pmf.setStatus(Config.getString("debugger.vmTerminated"));
            }
        }).doFreeFormInvocation(returnType);
    }

    /**
     * Get the methods that the popup lists: those that the object's class declares, private
     * ones only when this wrapper shows them.
     */
    public MethodView[] getMethods()
    {
        if (obj == null || obj.isPrimitive() || obj.isNullObject() || obj.isArray()) {
            return new MethodView[0];
        }
        Class<?> cl = pmf.getProject().loadClass(obj.getClassName());
        if (cl == null) {
            return new MethodView[0];
        }
        return java.util.Arrays.stream(View.getView(cl).getDeclaredMethods())
                .filter(m -> showPrivate || !Modifier.isPrivate(m.getModifiers())).toArray(MethodView[]::new);
    }

    private void showMenu(int x, int y)
    {
        JPopupMenu menu = new JPopupMenu();
        for (MethodView mv : getMethods()) {
            JMenuItem item = new JMenuItem(mv.getShortDesc());
            item.addActionListener(e -> {
                String args = mv.getParameters().length == 0 ? ""
                        : JOptionPane.showInputDialog(pmf, mv.getCallSignature(), name + "." + mv.getName() + "(...)",
                                JOptionPane.QUESTION_MESSAGE);
                if (args != null) {
                    invokeMethod(mv, args);
                }
            });
            menu.add(item);
        }
        menu.show(this, x, y);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(changeable ? new Color(190, 60, 60) : new Color(120, 120, 120));
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 14, 14);
        g2.setColor(Color.WHITE);
        String title = name + ": " + type;
        g2.drawString(title, 8, 16);
        String value = obj == null ? null : obj.isPrimitive() ? obj.toString() : obj.getPrimitiveValueString();
        if (value != null) {
            g2.drawString("= " + value, 8, 33);
        }
        String kinds = (changeable ? "" : "final ") + (fieldType == null ? "" : fieldType);
        if (!kinds.isEmpty()) {
            g2.drawString(kinds.trim(), 8, 50);
        }
    }
}
