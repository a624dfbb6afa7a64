package bluej.debugmgr.objectbench;

import bluej.testmgr.record.InvokerRecord;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * The object bench: the panel below the class diagram that holds the objects and values the
 * user made, and the interactions recorded with them.
 */
public class ObjectBench extends JPanel implements ObjectBenchInterface
{
    private static final long serialVersionUID = 1L;
    private final List<ObjectWrapper> objects = new ArrayList<>();
    private final List<InvokerRecord> interactions = new ArrayList<>();
    private final EventListenerList listeners = new EventListenerList();

    public ObjectBench()
    {
        super(new FlowLayout(FlowLayout.LEFT, 8, 8));
        setBackground(new Color(200, 200, 200));
    }

    @Override
    public void addObjectBenchListener(ObjectBenchListener l)
    {
        listeners.add(ObjectBenchListener.class, l);
    }

    @Override
    public void removeObjectBenchListener(ObjectBenchListener l)
    {
        listeners.remove(ObjectBenchListener.class, l);
    }

    /**
     * Tell the listeners that an object was picked.
     */
    void fireObjectEvent(ObjectWrapper wrapper)
    {
        for (ObjectBenchListener l : listeners.getListeners(ObjectBenchListener.class)) {
            l.objectEvent(new ObjectBenchEvent(this, wrapper));
        }
    }

    /**
     * The objects on the bench, in the order they were added.
     */
    public List<ObjectWrapper> getObjects()
    {
        return new ArrayList<>(objects);
    }

    /**
     * Add an object; one of the same name already there is replaced.
     */
    public void addObject(ObjectWrapper wrapper)
    {
        for (ObjectWrapper old : getObjects()) {
            if (old.getName().equals(wrapper.getName())) {
                objects.remove(old);
                remove(old);
            }
        }
        objects.add(wrapper);
        add(wrapper);
        revalidate();
        repaint();
    }

    /**
     * Remove every object and interaction.
     */
    public void removeAllObjects()
    {
        objects.clear();
        interactions.clear();
        removeAll();
        revalidate();
        repaint();
    }

    /**
     * The recorded interactions, in order.
     */
    public List<InvokerRecord> getAllInteractions()
    {
        return new ArrayList<>(interactions);
    }

    /**
     * Record an interaction.
     */
    public void addInteraction(InvokerRecord ir)
    {
        interactions.add(ir);
    }

    /**
     * The recorded interactions as statements, each on its own line after the indent.
     */
    public String getTestMethod(String indent)
    {
        StringBuilder code = new StringBuilder();
        for (InvokerRecord ir : interactions) {
            code.append(indent).append(ir.toStatement()).append("\n");
        }
        return code.toString();
    }
}
