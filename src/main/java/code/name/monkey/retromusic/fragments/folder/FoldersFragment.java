/*
 * Browses the device's storages and their folders. onViewCreated builds both lists and finds each
 * storage root from its app files folder. It then shows either the folder and history kept from
 * the previous view or the first storage. navigateTo is the single path for changing folders: it
 * updates the breadcrumb trail, enables back only while there is history, reloads the file list
 * and scrolls to the crumb's saved row. FolderMenuListener calls prepareNavigation before
 * navigateTo, so the folder being left keeps its scroll row.
 */
package code.name.monkey.retromusic.fragments.folder;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folder.MediaFileFilter;
import app.folders.FileListAdapter;
import app.folders.StorageListAdapter;

import code.name.monkey.retromusic.views.BreadCrumbLayout;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The storages, and the current folder's visible folders and audio files. Back returns to the folder
 * shown before; the folder shown is kept while another screen stands in place of the folders.
 */
public class FoldersFragment extends Fragment {
    /**
     * Shared by all instances; kind 0 selects which entries are listed.
     */
    public static final MediaFileFilter mediaFilter = new MediaFileFilter(0);
    /**
     * Kept on the fragment across view recreation; onViewCreated reads the old layout before
     * replacing it, to carry over the active folder and history.
     */
    public BreadCrumbLayout breadCrumbs;
    public FileListAdapter fileAdapter;
    public LinearLayoutManager layoutManager;
    public OnBackPressedCallback backCallback;

    public FoldersFragment() {
        super(R.layout.fragment_folder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ArrayList<StorageListAdapter.Storage> storages = new ArrayList<>();
        // Each storage's app folder lies under <storage>/Android/data/
        for (File dir : ContextCompat.getExternalFilesDirs(requireContext(), null)) {
            // getExternalFilesDirs holds null for a storage that is not currently available.
            if (dir != null) {
                String path = dir.getPath();
                // For example "/storage/emulated/0/Android/data/<package>/files" gives the root
                // "/storage/emulated/0"; a path without the marker is used whole.
                int app = path.indexOf("/Android/data/");
                storages.add(new StorageListAdapter.Storage(new File(app < 0 ? path : path.substring(0, app))));
            }
        }
        RecyclerView storageList = view.findViewById(R.id.storages);
        storageList.setLayoutManager(new LinearLayoutManager(requireContext()));
        storageList.setAdapter(new StorageListAdapter(storages, this));
        // Taken before the field is reassigned, because the new view brings a new, empty
        // breadcrumb layout.
        BreadCrumbLayout shown = this.breadCrumbs;
        this.breadCrumbs = view.findViewById(R.id.breadCrumbs);
        this.fileAdapter = new FileListAdapter(new ArrayList<>(), this);
        this.layoutManager = new LinearLayoutManager(requireContext());
        RecyclerView fileList = view.findViewById(R.id.files);
        fileList.setLayoutManager(this.layoutManager);
        fileList.setAdapter(this.fileAdapter);
        // Starts disabled so back leaves the screen until navigateTo has put a folder into the
        // history.
        this.backCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // The restored crumb is not added to history again, so each back press goes one
                // step further back.
                navigateTo(breadCrumbs.popHistory(), false);
            }
        };
        // Bound to the view's lifecycle, so the callback is removed when this view is destroyed
        // and a new one is added for the next view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backCallback);
        if (shown != null && shown.active != null) {
            // The view is made anew when the folders come back: the same folder and history
            this.breadCrumbs.history.addAll(shown.history);
            // false because the history was already copied, and the old active folder must not be
            // pushed onto it.
            navigateTo(shown.active, false);
        } else if (!storages.isEmpty()) {
            navigateTo(new BreadCrumbLayout.Crumb(storages.get(0).file), false);
        }
    }

    /**
     * Keeps the first row shown of the folder being left, for coming back to it.
     */
    public void prepareNavigation() {
        if (this.breadCrumbs.active != null) {
            this.breadCrumbs.active.scrollPosition = this.layoutManager.findFirstVisibleItemPosition();
        }
    }

    public void navigateTo(BreadCrumbLayout.Crumb crumb, boolean addToHistory) {
        // Must run first: the history it updates decides whether back stays enabled.
        this.breadCrumbs.setActive(crumb, addToHistory);
        this.backCallback.setEnabled(!this.breadCrumbs.history.isEmpty());
        this.fileAdapter.files.clear();
        // listFiles gives null for an unreadable path or one that is not a directory, which leaves
        // the list empty.
        File[] entries = crumb.file.listFiles(mediaFilter);
        if (entries != null) {
            // File sorts by its path string, which orders entries of one folder by name.
            Arrays.sort(entries);
            this.fileAdapter.files.addAll(Arrays.asList(entries));
        }
        this.fileAdapter.notifyDataSetChanged();
        // A crumb created fresh has position 0, so new folders open at the top.
        this.layoutManager.scrollToPosition(crumb.scrollPosition);
    }
}
