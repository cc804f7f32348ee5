/*
 * Handles choices from a playlist row's popup menu, finding the playlist file through the holder's
 * current binding position in the adapter's list. A false return tells PopupMenu that the item was
 * not handled.
 */
package app.menus;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import app.playlists.PlaylistAdapter;
import app.playlists.PlaylistViewHolder;

/**
 * Kind 1: the menu of a playlist row (menu_item_playlist). Delete removes the playlist file and its row.
 */
public final class PlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PlaylistAdapter adapter;
    public final PlaylistViewHolder holder;
    public final int kind;

    public PlaylistMenuListener(PlaylistAdapter adapter, PlaylistViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 1: {
                // Read at click time, so earlier removals that shifted later rows are already
                // taken into account.
                int position = holder.getBindingAdapterPosition();
                // The row may have gone while the menu was open.
                if (item.getItemId() != R.id.action_delete_playlist || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                // The file is deleted first, and the list and RecyclerView change only on success,
                // so the rows keep matching the files on disk. notifyItemRemoved comes after the
                // list removal so that the adapter's count already agrees.
                if (adapter.playlists.get(position).delete()) {
                    adapter.playlists.remove(position);
                    adapter.notifyItemRemoved(position);
                } else {
                    Toast.makeText(adapter.activity, R.string.playlist_delete_failed, Toast.LENGTH_LONG).show();
                }
                // Returns true even when deletion failed, because the item was handled and the
                // toast reports the failure.
                return true;
            }
            default:
                return false;
        }
    }
}
