/*
 * Wraps a toolbar menu-item click listener so that every click also posts a tint pass for the
 * toolbar before the click is forwarded. The context and action id are passed to the tint runnable
 * unchanged.
 */
package app.toolbar;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class MenuItemClickWrapper implements Toolbar.OnMenuItemClickListener {
    public final Context context;
    public final int actionId;
    public final Toolbar.OnMenuItemClickListener delegate;
    public final Toolbar toolbar;

    public MenuItemClickWrapper(Context context, int actionId, Toolbar.OnMenuItemClickListener delegate, Toolbar toolbar) {
        this.context = context;
        this.actionId = actionId;
        this.delegate = delegate;
        this.toolbar = toolbar;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // The tint is queued on the toolbar, so it runs after the delegate has handled the
            // click.
            toolbar.post(new toolbartint.TintRunnable(this.actionId, this.context, toolbar));
        }
        Toolbar.OnMenuItemClickListener listener = this.delegate;
        // With no delegate, the click counts as unhandled.
        return listener != null && listener.onMenuItemClick(menuItem);
    }
}
