package toolbartint;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import app.toolbar.ToolbarTintListener;

/**
 * Tints the toolbar's overflow button with color: now if it is laid out, else on a later layout pass.
 */
public final class TintRunnable implements Runnable {
    public final int color;
    public final Context context;
    public final Toolbar toolbar;

    public TintRunnable(int color, Context context, Toolbar toolbar) {
        this.color = color;
        this.context = context;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        // The overflow button is found by its content description.
        ToolbarTintListener listener = new ToolbarTintListener(toolbar,
                context.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description), color, 0);
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        listener.onGlobalLayout();
    }
}
