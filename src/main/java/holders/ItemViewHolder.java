/*
 * Plain holder for a row view, used by adapters that fill rows through callbacks.
 */
package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
