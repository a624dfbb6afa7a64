package bluej;

/**
 * Receives the events raised through {@link BlueJEvent}.
 */
public interface BlueJEventListener
{
    /**
     * An event was raised.
     */
    void blueJEvent(int eventId, Object arg);
}
