/*
 * Adapts a mutable list of playlist files to rows inflated from item_playlist, each showing its
 * file's name. The list and the activity are public so that PlaylistMenuListener can remove
 * entries and show toasts; each removal there is followed by a notify call.
 */
package app.playlists;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.util.List;

/**
 * Rows of playlist files: the name, and a button for the playlist's menu.
 */
public final class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {
    public final FragmentActivity activity;
    public final List<File> playlists;

    public PlaylistAdapter(FragmentActivity activity, List<File> playlists) {
        this.activity = activity;
        this.playlists = playlists;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false), this);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // getName shows the whole file name, extension included.
        holder.title.setText(playlists.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
