/*
 * Adapter whose rows are inflated from hn_file_item and filled entirely by the binder callback. It
 * holds the list it was given, not a copy, so callers change files directly and then notify the
 * adapter. The row count is always the list's current size.
 */
package files;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemCallback;

import com.vnapps.nextplayer.R;

import holders.ItemViewHolder;

import java.io.File;
import java.util.List;

/**
 * Rows of files; binder gets (row view, files, file) to fill each row.
 */
public final class FileListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final List<File> files;
    public final ItemCallback binder;

    public FileListAdapter(List<File> files, ItemCallback binder) {
        this.files = files;
        this.binder = binder;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hn_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The binder gets the whole list together with the row's file, so it can act on its
        // neighbours.
        binder.accept(holder.itemView, files, files.get(position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
