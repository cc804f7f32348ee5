/*
 * Lists the playlist files of a given folder as rows of a PlaylistAdapter, sorted by path. Names
 * match case-insensitively, e.g. "Mix.M3U8" is included. A missing or unreadable folder gives an
 * empty list, because listFiles returns null and nothing is added.
 */
package code.name.monkey.retromusic.fragments.playlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playlists.PlaylistAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The playlist files (.m3u, .m3u8) of the folder that argument EXTRA_FOLDER names, a row each.
 */
public class PlaylistsFragment extends Fragment {
    /**
     * Argument key for the folder path; the argument must be present, since requireArguments and
     * new File fail without it.
     */
    public static final String EXTRA_FOLDER = "extra_folder";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<File> playlists = new ArrayList<>();
        File[] files = new File(requireArguments().getString(EXTRA_FOLDER)).listFiles((dir, name) ->
                name.toLowerCase(Locale.ROOT).endsWith(".m3u") || name.toLowerCase(Locale.ROOT).endsWith(".m3u8"));
        if (files != null) {
            Arrays.sort(files);
            playlists.addAll(Arrays.asList(files));
        }
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new PlaylistAdapter(requireActivity(), playlists));
        return list;
    }
}
