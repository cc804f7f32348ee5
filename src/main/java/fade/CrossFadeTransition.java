package fade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import transition.DrawableTransition;
import transition.TransitionViewAdapter;

/**
 * Fades from the view's drawable (transparent when it has none) to the new one over duration
 * milliseconds. With crossFadeEnabled the old drawable also fades out; without, the new one is
 * drawn over it.
 */
public final class CrossFadeTransition implements DrawableTransition {
    public final int duration;
    private boolean crossFadeEnabled;

    public CrossFadeTransition(int duration) {
        this(duration, false);
    }

    public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    public boolean isCrossFadeEnabled() {
        return crossFadeEnabled;
    }

    public void setCrossFadeEnabled(boolean crossFadeEnabled) {
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable current, TransitionViewAdapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                previous != null ? previous : new ColorDrawable(Color.TRANSPARENT), current});
        fade.setCrossFadeEnabled(crossFadeEnabled);
        fade.startTransition(duration);
        adapter.setDrawable(fade);
        return true;
    }
}
