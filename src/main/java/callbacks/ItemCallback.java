package callbacks;

/**
 * A callback with three values, whose meaning each caller gives (e.g. a row's view, its list, its item).
 */
public interface ItemCallback {
    void accept(Object first, Object second, Object third);
}
