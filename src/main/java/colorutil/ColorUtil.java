/*
 * Two view helpers: a color counts as dark when its relative luminance (0 for black, 1 for white)
 * is below 0.5, and a view is right-to-left when its layout direction says so.
 */
package colorutil;

import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

public final class ColorUtil {
    private ColorUtil() {
    }

    public static boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
