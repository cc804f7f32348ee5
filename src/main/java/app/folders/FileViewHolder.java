/*
 * Holds one entry row's title view and attaches to the row's menu button a ClickHandler of kind 1,
 * built with this holder and the owning adapter.
 */
package app.folders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ClickHandler;

import com.vnapps.nextplayer.R;

/**
 * An entry's row; its menu button opens the entry's menu.
 */
public final class FileViewHolder extends RecyclerView.ViewHolder {
    public final FileListAdapter parentAdapter;
    /**
     * Set by FileListAdapter.onBindViewHolder each time the holder is bound to another entry.
     */
    public final TextView title;

    public FileViewHolder(View itemView, FileListAdapter parentAdapter) {
        super(itemView);
        this.parentAdapter = parentAdapter;
        this.title = itemView.findViewById(R.id.title);
        itemView.findViewById(R.id.menu).setOnClickListener(new ClickHandler(this, 1, parentAdapter));
    }
}
