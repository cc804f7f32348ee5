/*
 * Packs many unrelated callback roles into one class. The int kind set at construction picks the
 * branch that each method runs, and payload holds the object that branch works on, cast to
 * whatever type the branch expects. A kind and its payload must therefore match the interface
 * method that will be called, or the cast fails with ClassCastException. The roles include pool
 * object factories, a stream-to-file encoder, window-inset handlers for several Material views, a
 * swipe-dismiss accessibility action and a bracketed toString.
 */
package app.playback;

import android.content.ContextWrapper;
import android.support.v4.media.session.v_2;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.h4_2;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.internal.ViewUtils.RelativePadding;
import com.google.android.material.navigationrail.NavigationRailView;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.pool.FactoryPools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import s5.r;
import s5.t_2;

/**
 * Shared implementation of several callbacks; {@link #kind} selects the behaviour.
 */
public final class MultiTypeHandler implements FactoryPools.Factory<Object>, Encoder<Object>, OnApplyWindowInsetsListener, AccessibilityViewCommand, ViewUtils.OnApplyWindowInsetsListener, chips.ChipCheckHost {
    /**
     * Selects the branch in create, both onApplyWindowInsets methods and toString. encode and
     * perform ignore it and always treat payload as a buffer pool or a swipe behaviour.
     */
    public int kind;
    /**
     * Branch-specific object; its runtime type must match the cast used by the method called for
     * this kind.
     */
    public Object payload;

    public MultiTypeHandler(int kind) {
        this.kind = kind;
        // Only kind 26 gets a default payload; every other kind built through this constructor
        // starts with a null payload.
        if (kind != 26) {
            return;
        }
        this.payload = new v8.a_2();
    }

    public MultiTypeHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Accepts only URLs shaped like data:image...;base64,<data>. For "data:image/png;base64,AAAA"
     * the comma is found, the header "data:image/png;base64" ends with ";base64", and only the
     * text after the comma is decoded.
     */
    public static ByteArrayInputStream decodeDataUrl(String url) {
        if (!url.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // The first comma splits the header from the data; any later commas stay in the encoded
        // part.
        int indexOf = url.indexOf(',');
        if (indexOf == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!url.substring(0, indexOf).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        // The whole image is decoded into memory at once, and the returned stream reads over that
        // byte array.
        return new ByteArrayInputStream(Base64.decode(url.substring(indexOf + 1), Base64.DEFAULT));
    }

    @Override
    public final Object create() {
        // Kinds 2 and 3 assemble an object from parts held in the payload; every other kind
        // returns a fresh object wrapping a new SHA-256 digest.
        switch (this.kind) {
            case 2:
                b0.c_2 parts = (b0.c_2) this.payload;
                return new com.bumptech.glide.load.engine.b_2((b.a_2) parts.b, (androidx.core.util.Pools.Pool) parts.c);
            case 3:
                h4_2 engineParts = (h4_2) this.payload;
                return new com.bumptech.glide.load.engine.d_2((v5.d_2) engineParts.a, (v5.d_2) engineParts.b, (v5.d_2) engineParts.c, (v5.d_2) engineParts.d, (r) engineParts.e, (t_2) engineParts.f, (androidx.core.util.Pools.Pool) engineParts.g);
            default:
                try {
                    return new u5.j_2(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    // create cannot declare the checked exception, so it is rethrown unchecked.
                    throw new RuntimeException(e);
                }
        }
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        // Copies the stream into the file through a buffer borrowed from the pool
        InputStream inputStream = (InputStream) data;
        // The 64 KiB buffer is borrowed from the ArrayPool in payload and handed back in finally,
        // whether or not the copy succeeded.
        byte[] buffer = ((ArrayPool) this.payload).get(65536, byte[].class);
        boolean success = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Closing inside the try means a close that throws is reported as a failure; the close
            // in finally then matters only on the error path, and any exception it throws is
            // dropped.
            fileOutputStream.close();
            success = true;
        } catch (IOException e) {
            // Failures are logged only when debug logging is enabled for the tag; the caller
            // learns of them through the false result. The input stream is not closed here, so the
            // caller still owns it.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            ((ArrayPool) this.payload).put(buffer);
        }
        return success;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding padding) {
        // Kind 14 adds all three system-window insets to the padding. Every other kind treats
        // payload as a navigation rail and adds system-bar insets only on the sides the rail asks
        // for.
        switch (this.kind) {
            case 14:
                padding.bottom += insets.getSystemWindowInsetBottom();
                boolean rtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
                int leftInset = insets.getSystemWindowInsetLeft();
                int rightInset = insets.getSystemWindowInsetRight();
                // In RTL layouts the horizontal insets swap, so leftInset goes to padding.end and
                // rightInset to padding.start.
                padding.start += rtl ? rightInset : leftInset;
                padding.end += rtl ? leftInset : rightInset;
                ViewCompat.setPaddingRelative(view, padding.start, padding.top, padding.end, padding.bottom);
                return insets;
            default:
                androidx.core.graphics.Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                NavigationRailView rail = (NavigationRailView) this.payload;
                // Only top, bottom and start are considered here; the end padding is reapplied as
                // it was passed in.
                if (rail.shouldApplyWindowInsetPadding(rail.paddingTopSystemWindowInsets)) {
                    padding.top += systemInsets.top;
                }
                if (rail.shouldApplyWindowInsetPadding(rail.paddingBottomSystemWindowInsets)) {
                    padding.bottom += systemInsets.bottom;
                }
                if (rail.shouldApplyWindowInsetPadding(rail.paddingStartSystemWindowInsets)) {
                    // In RTL the start edge is on the right, so the right inset is used for it.
                    if (colorutil.ColorUtil.isRtl(view)) {
                        padding.start += systemInsets.right;
                    } else {
                        padding.start += systemInsets.left;
                    }
                }
                ViewCompat.setPaddingRelative(view, padding.start, padding.top, padding.end, padding.bottom);
                return insets;
        }
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        // Dismisses the view only when the behaviour allows it: the view slides one full width
        // sideways, is hidden and is reported to the listener. Otherwise false reports the action
        // as not handled.
        if (((SwipeDismissBehavior) this.payload).canSwipeDismissView(view)) {
            boolean towardsLeft = false;
            boolean rtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int direction = ((SwipeDismissBehavior) this.payload).swipeDirection;
            // Direction 0 in RTL and direction 1 in LTR move the view left; every other case moves
            // it right. For example, width 300 with direction 0 in LTR gives an offset of +300.
            if ((direction == 0 && rtl) || (direction == 1 && !rtl)) {
                towardsLeft = true;
            }
            int width = view.getWidth();
            if (towardsLeft) {
                width = -width;
            }
            ViewCompat.offsetLeftAndRight(view, width);
            // Alpha 0 hides the view at its offset position before the listener runs.
            view.setAlpha(0.0f);
            SwipeDismissBehavior.OnDismissListener listener = ((SwipeDismissBehavior) this.payload).listener;
            // A null listener is allowed; the view is still moved and hidden, and true is
            // returned.
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Kind 29 wraps its String payload in angle brackets, so "key" becomes "<key>"; other
        // kinds fall back to Object.toString.
        switch (this.kind) {
            case 29:
                return "<" + ((String) this.payload) + ">";
            default:
                return super.toString();
        }
    }

    public MultiTypeHandler(ContextWrapper contextWrapper) {
        this.kind = 0;
        this.payload = contextWrapper;
    }

    public MultiTypeHandler(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(15, materialButtonToggleGroup);
    }

    public MultiTypeHandler(v_2 session) {
        this.kind = 9;
        this.payload = new u5.f_2(this);
    }

    public MultiTypeHandler(Field field) {
        this.kind = 24;
        // Fails at once with NullPointerException rather than storing a null field.
        Objects.requireNonNull(field);
        this.payload = field;
    }

    public MultiTypeHandler(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 23;
        Objects.requireNonNull(swipeDismissBehavior);
        // Clamping each value to the 0..1 range leaves 0.1 and 0.6 unchanged. Direction 0 is the
        // value perform later reads to slide the view right in LTR and left in RTL.
        swipeDismissBehavior.alphaStartSwipeDistance = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.alphaEndSwipeDistance = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.swipeDirection = 0;
        this.payload = swipeDismissBehavior;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Kind 11 records the insets on an app bar and returns them unconsumed. Every other kind
        // records them on a collapsing toolbar and returns them with the system-window insets
        // consumed.
        switch (this.kind) {
            case 11:
                AppBarLayout appBarLayout = (AppBarLayout) this.payload;
                // Insets are recorded only when the layout fits system windows; otherwise null is
                // stored, so turning fitsSystemWindows off also clears insets recorded earlier.
                WindowInsetsCompat appliedInsets = ViewCompat.getFitsSystemWindows(appBarLayout) ? insets : null;
                // Drawing mode and layout are updated only when the recorded insets actually
                // change, so repeated identical dispatches do no work.
                if (!ObjectsCompat.equals(appBarLayout.lastInsets, appliedInsets)) {
                    appBarLayout.lastInsets = appliedInsets;
                    // Drawing stays enabled only while statusBarForeground is set and the top inset
                    // is positive.
                    appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                    return insets;
                }
                return insets;
            default:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.payload;
                WindowInsetsCompat appliedInsets2 = null;
                if (ViewCompat.getFitsSystemWindows(collapsingToolbarLayout)) {
                    appliedInsets2 = insets;
                }
                if (!ObjectsCompat.equals(collapsingToolbarLayout.lastInsets, appliedInsets2)) {
                    collapsingToolbarLayout.lastInsets = appliedInsets2;
                    collapsingToolbarLayout.requestLayout();
                }
                // The insets are consumed whether or not the recorded value changed.
                return insets.consumeSystemWindowInsets();
        }
    }
}
