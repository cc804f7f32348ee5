/*
 * Binds a folder's list of File objects to rows inflated from item_folder_file, showing each
 * file's name as the row title. Each view holder is given this adapter, so its menu click handler
 * can reach both the file list and the fragment kept here.
 */
package app.folders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.util.List;

/**
 * The current folder's entries; folders end in a slash.
 */
public final class FileListAdapter extends RecyclerView.Adapter<FileViewHolder> {
    public final List<File> files;
    public final Fragment fragment;

    public FileListAdapter(List<File> files, Fragment fragment) {
        this.files = files;
        this.fragment = fragment;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_file, parent, false), this);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        File file = this.files.get(position);
        // isDirectory checks the file system at bind time, so an entry deleted since it was listed
        // shows without a slash.
        holder.title.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }
}
