package bluej;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application-wide events, such as a method call, and the listeners that receive them.
 */
public final class BlueJEvent
{
    /** A method call or expression evaluation was started; the argument is its record. */
    public static final int METHOD_CALL = 1;

    private static final List<BlueJEventListener> listeners = new CopyOnWriteArrayList<>();

    private BlueJEvent() {}

    /**
     * Add a listener for all events.
     */
    public static void addListener(BlueJEventListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Remove a listener.
     */
    public static void removeListener(BlueJEventListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Send an event to every listener.
     */
    public static void raiseEvent(int eventId, Object arg)
    {
        for (BlueJEventListener listener : listeners) {
            listener.blueJEvent(eventId, arg);
        }
    }
}
