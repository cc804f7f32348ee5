package locations;

/**
 * Applies a drag or a swipe to the adapter's rows, then hands the new list to its change callback.
 */
public final class DragHandler {
    public final SavedLocationsAdapter adapter;

    public DragHandler(SavedLocationsAdapter adapter) {
        this.adapter = adapter;
    }

    public void move(int from, int to) {
        adapter.items.add(to, adapter.items.remove(from));
        adapter.notifyItemMoved(from, to);
        adapter.changeCallback.accept(adapter.items, from, to);
    }

    public void remove(int position) {
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.changeCallback.accept(adapter.items, position, null);
    }
}
