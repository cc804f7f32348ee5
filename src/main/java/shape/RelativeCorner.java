package shape;

import android.graphics.RectF;

/**
 * A corner sized as a fraction of the shorter side of the bounds.
 */
public final class RelativeCorner implements Corner {
    public final float fraction;

    public RelativeCorner(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public float resolve(RectF bounds) {
        return fraction * Math.min(bounds.width(), bounds.height());
    }
}
