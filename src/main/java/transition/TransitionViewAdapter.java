package transition;

import android.graphics.drawable.Drawable;

/**
 * The view side of a transition: the drawable shown now, and how to show another.
 */
public interface TransitionViewAdapter {
    Drawable getCurrentDrawable();

    void setDrawable(Drawable drawable);
}
