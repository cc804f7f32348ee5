/*
 * Lists storages as plain text rows: each row inflated from item_storage is used directly as a
 * TextView showing the storage's path. Taps are wired in StorageViewHolder, which passes this
 * adapter and the holder to a ClickHandler.
 */
package app.folders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.util.List;

/**
 * The storages, each shown by its path; a tap opens its root folder.
 */
public final class StorageListAdapter extends RecyclerView.Adapter<StorageViewHolder> {
    public final List<Storage> storages;
    public final Fragment fragment;

    public StorageListAdapter(List<Storage> storages, Fragment fragment) {
        this.storages = storages;
        this.fragment = fragment;
    }

    @Override
    public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StorageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage, parent, false), this);
    }

    @Override
    public void onBindViewHolder(StorageViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(this.storages.get(position).file.getPath());
    }

    @Override
    public int getItemCount() {
        return this.storages.size();
    }

    /**
     * Wraps a storage's root File; only its path is shown in the row.
     */
    public static final class Storage {
        public final File file;

        public Storage(File file) {
            this.file = file;
        }
    }
}
