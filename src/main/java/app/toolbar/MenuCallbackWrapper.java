/*
 * Wraps a menu presenter callback so that opening a submenu also schedules the toolbar tint. Both
 * the delegate and the toolbar may be null, and each is skipped when absent.
 */
package app.toolbar;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Forwards both menu callbacks to the optional delegate. The onOpenSubMenu call also posts a tint pass
 * for the toolbar.
 */
public final class MenuCallbackWrapper implements MenuPresenter.Callback {
    public final Context context;
    public final int actionId;
    public final MenuPresenter.Callback delegate;
    public final Toolbar toolbar;

    public MenuCallbackWrapper(Context context, int actionId, MenuPresenter.Callback delegate, Toolbar toolbar) {
        this.context = context;
        this.actionId = actionId;
        this.delegate = delegate;
        this.toolbar = toolbar;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean closing) {
        MenuPresenter.Callback callback = this.delegate;
        if (callback != null) {
            // Closing a menu schedules no tint; the call is only forwarded.
            callback.onCloseMenu(menu, closing);
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // post defers the tint runnable to the toolbar's message queue, so it runs only after
            // this call and the delegate have returned.
            toolbar.post(new toolbartint.TintRunnable(this.actionId, this.context, toolbar));
        }
        MenuPresenter.Callback callback = this.delegate;
        // With no delegate, the submenu is reported as not handled.
        return callback != null && callback.onOpenSubMenu(menu);
    }
}
