/*
 * Tints drawables and the buttons of check boxes and radio buttons. Both button kinds go through
 * one private helper that builds a colour state list from the colour and the background's
 * lightness.
 */
package viewutil;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

public final class LayoutUtil {
    private LayoutUtil() {
    }

    /** A tinted copy of drawable; null stays null. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() comes first so the tint does not reach other drawables sharing this one's
        // constant state.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    public static void applyCheckBoxTint(CheckBox box, int color, boolean lightBackground) {
        applyButtonTint(box, color, lightBackground);
    }

    public static void applyRadioTint(RadioButton radio, int color, boolean lightBackground) {
        applyButtonTint(radio, color, lightBackground);
    }

    /** Checked buttons take color; unchecked and disabled ones a grey that shows on the background. */
    private static void applyButtonTint(CompoundButton button, int color, boolean lightBackground) {
        // ColorStateList uses the first state set that matches, so disabled wins over checked. The
        // empty set, last, catches unchecked enabled buttons.
        int[][] states = {{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, {}};
        // The greys are translucent black on light backgrounds and translucent white on dark ones.
        int[] colors = lightBackground ? new int[]{0x42000000, color, 0x8A000000}
                : new int[]{0x4DFFFFFF, color, 0xB3FFFFFF};
        CompoundButtonCompat.setButtonTintList(button, new ColorStateList(states, colors));
    }
}
