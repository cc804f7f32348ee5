package x7;

import android.view.View;

/** Stands in for Material's swipe-dismiss listener (shrunk): a(view) is told the view was dismissed. */
public interface g_2 {
    void a(View view);
}
