package n7;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * Stands in for a shrunk Material view that pads itself by the system insets: q, r, s ask for the
 * top, bottom and start padding; null leaves it to the view's fitsSystemWindows.
 */
public class c_2 extends FrameLayout {
    public Boolean q, r, s;

    public c_2(Context context) {
        super(context);
    }

    public static boolean b(c_2 view, Boolean flag) {
        return flag != null ? flag : ViewCompat.getFitsSystemWindows(view);
    }
}
