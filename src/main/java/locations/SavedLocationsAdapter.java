package locations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemCallback;

import com.vnapps.nextplayer.R;

import holders.ItemViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows of saved locations. binder gets (holder, items, position) to fill a row; changeCallback gets
 * (items, from, to) after a row moved and (items, position, null) after one was removed.
 */
public final class SavedLocationsAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final Context context;
    public final List<JSONObject> items;
    public final ItemCallback binder;
    public final ItemCallback changeCallback;

    public SavedLocationsAdapter(Context context, List<JSONObject> items, ItemCallback binder, ItemCallback changeCallback) {
        this.context = context;
        this.items = items;
        this.binder = binder;
        this.changeCallback = changeCallback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.hn_location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        binder.accept(holder, items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
