/*
 * Finds a playlist row's title and menu button, and attaches a ClickHandler of kind 3, built with
 * the adapter and this holder, to the button.
 */
package app.playlists;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import app.ui.ClickHandler;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final View menu;

    public PlaylistViewHolder(View itemView, PlaylistAdapter adapter) {
        super(itemView);
        title = itemView.findViewById(R.id.playlistTitle);
        menu = itemView.findViewById(R.id.playlistMenu);
        menu.setOnClickListener(new ClickHandler(adapter, 3, this));
    }
}
