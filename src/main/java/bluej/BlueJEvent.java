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

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private BlueJEvent() {}

    /**
     * Receives the events raised through this class.
     */
    public interface Listener
    {
        /**
         * An event was raised.
         */
        void eventRaised(int eventId, Object arg);
    }

    /**
     * Add a listener for all events.
     */
    public static void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    /**
     * Remove a listener.
     */
    public static void removeListener(Listener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Send an event to every listener.
     */
    public static void raiseEvent(int eventId, Object arg)
    {
        for (Listener listener : listeners) {
            listener.eventRaised(eventId, arg);
        }
    }
}
