/*
 * Robolectric tests of handler classes through what they visibly do. They cover insets becoming a
 * fragment's bottom padding, FastScroller drags, ListenerAdapter's corner-scaling and task-result
 * kinds, toolbar and popup tinting, and DrawableRequestListener's cross-fade. Tests build real
 * views in a set-up activity, drive them with touches or callbacks, and idle the main looper
 * before checking posted work.
 */
package app;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.*;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.*;
import app.image.DrawableRequestListener;
import app.playlists.*;
import app.toolbar.*;
import code.name.monkey.retromusic.fragments.player.gradient.GradientPlayerFragment;
import com.bumptech.glide.load.DataSource;
import com.vnapps.nextplayer.R;
import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import scroll.FastScroller;
import shape.RelativeCorner;
import target.ImageViewTarget;
import tasks.TaskHandler;
import ui.inputcontent.ListenerAdapter;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bottomInsetBecomesPadding() {
        // The fragment is committed into the content view, so it has a view before insets are
        // dispatched to it.
        var f = add(activity(), new GradientPlayerFragment());
        ViewCompat.dispatchApplyWindowInsets(f.requireView(), new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 30)).build());
        assertEquals(30, f.bottomInset);
        assertEquals(30, f.requireView().getPaddingBottom());
    }

    @Test
    public void draggingMovesThumbAndList() {
        var a = activity();
        List<File> files = new ArrayList<>();
        // Two hundred rows give the list a scroll range, so the list's offset can rise above 0.
        for (int i = 0; i < 200; i++) files.add(new File("p" + i));
        var rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new PlaylistAdapter(a, files));
        var s = new FastScroller(a, rv);
        a.setContentView(s);
        idle();
        // x lies 2 px inside the right edge, on the end-aligned track; y lies 60 px above the
        // bottom, away from the thumb at the top.
        float x = s.getWidth() - 2, y = s.getHeight() - 60;
        // A press at y 5 lands on the thumb, and a 100 px move shifts it by exactly 100.
        touch(s, ACTION_DOWN, x, 5);
        touch(s, ACTION_MOVE, x, 105);
        assertEquals(100, s.thumbView.getTranslationY(), 0);
        assertTrue(rv.computeVerticalScrollOffset() > 0);
        touch(s, ACTION_UP, x, 105);
        // On the track, a drag starts past the touch slop, with the thumb centred under the finger
        touch(s, ACTION_DOWN, x, y);
        // A 1 px move stays within the touch slop, so no drag starts yet.
        touch(s, ACTION_MOVE, x, y + 1);
        assertFalse(s.dragging);
        touch(s, ACTION_MOVE, x, y += s.touchSlop + 1);
        // The tolerance of 1 absorbs integer rounding in thumbHeight / 2 and in the stored thumb
        // position.
        assertEquals(y - s.thumbHeight / 2, s.thumbView.getTranslationY(), 1);
    }

    @Test
    public void absoluteCornerBecomesFraction() {
        // A 200 by 100 rect has 100 as its shorter side, so an absolute 16 px corner becomes
        // fraction 0.16. A corner already relative comes back as the same object.
        var t = new ListenerAdapter(0, new RectF(0, 0, 200, 100));
        var r = (RelativeCorner) t.applyScale(bounds -> 16f);
        assertEquals(0.16f, r.fraction, 1e-6f);
        assertSame(r, t.applyScale(r));
    }

    @Test
    public void defaultKindReportsTaskResult() {
        List<Object> got = new ArrayList<>();
        // Kind 7 hands accept's first and third arguments to the TaskHandler as id and result.
        new ListenerAdapter(7, (TaskHandler) (id, ok) -> got.add(id + " " + ok)).accept(5, null, true);
        assertEquals(List.of("5 true"), got);
    }

    @Test
    public void menuCallbacksTintOverflowIcon() {
        var a = activity();
        var tb = new Toolbar(a);
        a.setContentView(tb);
        ColorStateList[] tint = new ColorStateList[1];
        // The overflow icon records the tint list set on it, so the test can read which colour
        // each wrapper applied.
        tb.setOverflowIcon(new ColorDrawable() {
            @Override
            public void setTintList(ColorStateList t) {
                tint[0] = t;
            }
        });
        // Both callbacks return false, leaving the menu's own handling to go on. idle() lets the
        // tinting that follows run before the check.
        assertFalse(new MenuItemClickWrapper(a, Color.RED, null, tb).onMenuItemClick(tb.getMenu().add("x")));
        idle();
        assertEquals(Color.RED, tint[0].getDefaultColor());
        assertFalse(new MenuCallbackWrapper(a, Color.BLUE, null, tb).onOpenSubMenu(null));
        idle();
        assertEquals(Color.BLUE, tint[0].getDefaultColor());
    }

    @Test
    public void menuListButtonsAreTinted() {
        var a = activity();
        var menu = new PopupMenu(a, a.findViewById(android.R.id.content));
        menu.getMenu().add(0, 1, 0, "c").setCheckable(true);
        menu.getMenu().add(1, 2, 0, "r");
        // Group 1 is made exclusively checkable, so item 2 gets a radio button while item 1 gets a
        // check box.
        menu.getMenu().setGroupCheckable(1, true, true);
        menu.show();
        idle();
        var list = popupList();
        new ToolbarTintListener(a, list, Color.RED, 1).onGlobalLayout();
        // An enabled, checked state set must resolve to the checked colour, not to any grey.
        int[] on = {android.R.attr.state_enabled, android.R.attr.state_checked};
        assertEquals(Color.RED, CompoundButtonCompat.getButtonTintList(find(list, CheckBox.class)).getColorForState(on, 0));
        assertEquals(Color.RED, CompoundButtonCompat.getButtonTintList(find(list, RadioButton.class)).getColorForState(on, 0));
    }

    @Test
    public void laterResourcesCrossFadeUnlessFromMemory() {
        var view = new ImageView(app);
        var t = new ImageViewTarget(view);
        var l = new DrawableRequestListener();
        Drawable d = new ColorDrawable(Color.RED);
        // A first resource and a memory-cache hit both return false and leave the view empty for
        // the caller. A later remote resource returns true and fades in through a
        // TransitionDrawable whose second layer is the new drawable.
        assertFalse(l.onResourceReady(d, "m", t, DataSource.REMOTE, true));
        assertFalse(l.onResourceReady(d, "m", t, DataSource.MEMORY_CACHE, false));
        assertNull(view.getDrawable());
        assertTrue(l.onResourceReady(d, "m", t, DataSource.REMOTE, false));
        assertSame(d, ((TransitionDrawable) view.getDrawable()).getDrawable(1));
        assertThrows(NullPointerException.class, () -> l.onResourceReady(d, "m", null, DataSource.REMOTE, false));
    }

    /**
     * commitNow makes the fragment's view exist when this returns.
     */
    static <F extends Fragment> F add(AppCompatActivity a, F f) {
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static ListView popupList() {
        // The popup's window is the last root registered, so its ListView is searched from there.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        return find(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]), ListView.class);
    }

    /**
     * Searches depth first and returns the first view of the type, or null when there is none.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
