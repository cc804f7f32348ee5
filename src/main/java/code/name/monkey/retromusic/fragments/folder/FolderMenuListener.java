/*
 * Acts on a choice from a row's popup menu in the folder browser. The kind fixed at construction
 * selects the behaviour. Kind 0 treats the file as a folder: it opens it in the fragment, shows an
 * artist screen named after it, or queues its song files. Every other kind queues the single file.
 * Every choice is reported as handled.
 */
package code.name.monkey.retromusic.fragments.folder;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.playback.MusicPlayer;
import app.playback.RepositoryLocator;

import code.name.monkey.retromusic.activities.MainActivity;
import code.name.monkey.retromusic.fragments.artists.AbsArtistDetailsFragment;
import code.name.monkey.retromusic.views.BreadCrumbLayout;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.util.Collections;

/**
 * Kind 0: a folder's menu (open it, show its artist image, or play its audio files). Any other kind: a
 * file's menu (play it).
 */
public final class FolderMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FoldersFragment fragment;
    public final File file;
    public final int kind;

    public FolderMenuListener(FoldersFragment fragment, File file, int kind) {
        this.fragment = fragment;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 0:
                if (item.getItemId() == R.id.action_open) {
                    // The scroll row of the folder being left is saved before navigateTo replaces
                    // the active crumb, so returning to it restores the position.
                    this.fragment.prepareNavigation();
                    // true puts the folder being left into the back history.
                    this.fragment.navigateTo(new BreadCrumbLayout.Crumb(this.file), true);
                } else if (item.getItemId() == R.id.action_artist_image) {
                    AbsArtistDetailsFragment artist = new AbsArtistDetailsFragment();
                    artist.setArguments(new Bundle());
                    // The folder's name is passed as the artist name.
                    artist.requireArguments().putString(AbsArtistDetailsFragment.EXTRA_ARTIST_NAME, this.file.getName());
                    ((MainActivity) this.fragment.requireActivity()).show(artist);
                } else {
                    // Any item other than open or artist image plays the song files the repository
                    // lists for this folder.
                    MusicPlayer.openQueue(RepositoryLocator.getRepository().songFiles(this.file));
                }
                return true;
            default:
                MusicPlayer.openQueue(Collections.singletonList(this.file));
                return true;
        }
    }
}
