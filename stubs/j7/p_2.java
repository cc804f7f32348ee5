package j7;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Stands in for Material's shrunk insets listener that also gets the view's relative padding. */
public interface p_2 {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, q_2 padding);
}
