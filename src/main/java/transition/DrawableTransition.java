package transition;

import android.graphics.drawable.Drawable;

/**
 * Puts a new drawable on a view. Returns false when it did not, so the caller shows it.
 */
public interface DrawableTransition {
    boolean transition(Drawable current, TransitionViewAdapter adapter);
}
