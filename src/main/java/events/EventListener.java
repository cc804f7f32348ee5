package events;

/**
 * Handles a view's input event. Returns true while it consumes the event stream.
 */
public interface EventListener {
    boolean handleDragTouch(Object event);
}
