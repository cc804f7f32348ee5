/*
 * Adapts an ImageView to the transition side: it reads the drawable the view shows now and sets a
 * new one on it, so transitions and request listeners can swap its image.
 */
package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import transition.TransitionViewAdapter;

/**
 * Shows loaded images in an ImageView, through transitions too.
 */
public final class ImageViewTarget implements ImageTarget, TransitionViewAdapter {
    public final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
