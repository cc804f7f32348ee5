package transition;

import android.graphics.drawable.Drawable;

/**
 * No animation: leaves showing the drawable to the caller.
 */
public final class NoTransition implements DrawableTransition {
    public static final NoTransition INSTANCE = new NoTransition();

    private NoTransition() {
    }

    @Override
    public boolean transition(Drawable current, TransitionViewAdapter adapter) {
        return false;
    }
}
