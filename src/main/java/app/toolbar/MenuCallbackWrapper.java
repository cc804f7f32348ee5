package app.toolbar;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import i.b0_2;
import i.o_2;

/**
 * Forwards both menu callbacks to the optional delegate. The b call also posts a tint pass for the
 * toolbar.
 */
public final class MenuCallbackWrapper implements b0_2 {
    public final Context context;
    public final int actionId;
    public final b0_2 delegate;
    public final Toolbar toolbar;

    public MenuCallbackWrapper(Context context, int actionId, b0_2 delegate, Toolbar toolbar) {
        this.context = context;
        this.actionId = actionId;
        this.delegate = delegate;
        this.toolbar = toolbar;
    }

    @Override
    public final void a(o_2 menu, boolean closing) {
        b0_2 callback = this.delegate;
        if (callback != null) {
            callback.a(menu, closing);
        }
    }

    @Override
    public final boolean b(o_2 menu) {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // Posting defers the tint until after this call and the delegate have returned.
            toolbar.post(new toolbartint.TintRunnable(this.actionId, this.context, toolbar));
        }
        b0_2 callback = this.delegate;
        // Without a delegate this reports false.
        return callback != null && callback.b(menu);
    }
}
