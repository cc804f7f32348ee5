package shape;

import android.graphics.RectF;

/**
 * A corner size, resolved against the bounds of the shape it rounds.
 */
public interface Corner {
    float resolve(RectF bounds);
}
