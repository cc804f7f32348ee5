package app.snackbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ClickHandler;

/**
 * A bar with a message and one action. Clicking the action runs it, then dismisses the bar with
 * event 1.
 */
public class ClickStateView extends LinearLayout {
    /** Told when the bar is dismissed, and why: 1 when its action was clicked. */
    public interface Callback {
        void onDismissed(ClickStateView view, int event);
    }

    public final TextView message;
    public final Button action;
    public Callback callback;

    public ClickStateView(Context context) {
        super(context);
        message = new TextView(context);
        action = new Button(context);
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(action);
    }

    public void setAction(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setOnClickListener(new ClickHandler(this, 5, listener));
    }

    public void dispatchDismiss(int event) {
        setVisibility(GONE);
        if (callback != null) {
            callback.onDismissed(this, event);
        }
    }
}
