/*
 * Sets the gestures for ItemTouchHelper on the saved-locations list. A vertical drag reorders rows
 * through the drag handler, and a horizontal swipe in either direction removes a row through the
 * swipe handler. Each handler updates the adapter's list, notifies the list view and reports the
 * new list to the change callback.
 */
package locations;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows are dragged up and down to reorder (drag) and swiped sideways to remove (swipe).
 */
public final class SwipeCallback extends ItemTouchHelper.Callback {
    public final Context context;
    public final DragHandler drag;
    public final DragHandler swipe;

    public SwipeCallback(Context context, DragHandler drag, DragHandler swipe) {
        this.context = context;
        this.drag = drag;
        this.swipe = swipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called at every step while a row passes another during a drag, so a long drag performs a
        // series of single moves.
        drag.move(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored; a swipe in either direction removes the row.
        swipe.remove(viewHolder.getBindingAdapterPosition());
    }
}
