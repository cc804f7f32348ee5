/*
 * Attaches a ClickHandler of kind 2, built with the adapter and this holder, to a storage row's
 * whole view; the holder keeps no views of its own.
 */
package app.folders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ClickHandler;

public final class StorageViewHolder extends RecyclerView.ViewHolder {
    public StorageViewHolder(View itemView, StorageListAdapter adapter) {
        super(itemView);
        itemView.setOnClickListener(new ClickHandler(adapter, 2, this));
    }
}
