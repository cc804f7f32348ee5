/*
 * Robolectric tests of MultiTypeHandler, whose constructor arguments choose what it does. The
 * tests cover data-URL decoding and toString, a stream copied to a file through a pooled buffer,
 * insets added to padding, insets stored on app bars, a swipe-dismiss action, and chip checks
 * reported to a group. The helper ins builds system-window insets, and pad reads padding as left,
 * top, right, bottom.
 */
package app.playback;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.core.graphics.Insets;
import androidx.core.view.*;
import chips.ChipGroupManager;
import com.google.android.material.appbar.*;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.chip.Chip;
import com.google.android.material.internal.ViewUtils.RelativePadding;
import com.google.android.material.navigationrail.NavigationRailView;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class MultiTypeHandlerTest {
	Context ctx = RuntimeEnvironment.getApplication();

	static WindowInsetsCompat ins(int l, int t, int r, int b) {
		return new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(l, t, r, b)).build();
	}

	static List<Integer> pad(View v) {
		return List.of(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
	}

	@Test
	public void decodeDataUrlAndToString() throws Exception {
		assertArrayEquals("hi".getBytes(), MultiTypeHandler.decodeDataUrl("data:image/png;base64,aGk=").readAllBytes());
		// Each bad URL breaks one rule that a good one keeps: an image type, ";base64", then a
		// comma before the payload.
		for (String bad : new String[]{"data:text;base64,aGk=", "data:image;base64aGk=", "data:image,aGk="})
			assertThrows(IllegalArgumentException.class, () -> MultiTypeHandler.decodeDataUrl(bad));
		// toString wraps the string argument in angle brackets.
		assertEquals("<abc>", new MultiTypeHandler(29, "abc").toString());
	}

	@Test
	public void copiesThroughPooledBuffer() throws Exception {
		LruArrayPool pool = new LruArrayPool();
		// The data is larger than the pooled array, so the copy must loop through the buffer more
		// than once.
		byte[] lent = new byte[70000], data = new byte[150000];
		pool.put(lent);
		new Random(1).nextBytes(data);
		File f = File.createTempFile("buf", null);
		MultiTypeHandler h = new MultiTypeHandler(0, pool);
		assertTrue(h.encode(new ByteArrayInputStream(data), f, null));
		assertArrayEquals(data, Files.readAllBytes(f.toPath()));
		// Writing to a directory fails, and encode reports false instead of throwing.
		assertFalse(h.encode(new ByteArrayInputStream(data), f.getParentFile(), null)); // a directory
		// After a success and a failure, the pool hands back the very array lent to it, so the
		// buffer was returned.
		assertSame(lent, pool.get(65536, byte[].class));
	}

	@Test
	public void insetsAddToPadding() {
		View rtl = new View(ctx) {
			@Override public int getLayoutDirection() { return LAYOUT_DIRECTION_RTL; }
		};
		ViewCompat.setOnApplyWindowInsetsListener(rtl, (v, i) -> new MultiTypeHandler(14).onApplyWindowInsets(v, i, new RelativePadding(1, 2, 3, 4)));
		// Top stays 2 while the other sides grow, so this kind adds the left, right and bottom
		// insets but not the top one.
		ViewCompat.dispatchApplyWindowInsets(rtl, ins(10, 5, 20, 30));
		assertEquals(List.of(13, 2, 21, 34), pad(rtl)); // end 3 + left 10, start 1 + right 20
		NavigationRailView nav = new NavigationRailView(ctx);
		nav.paddingTopSystemWindowInsets = nav.paddingStartSystemWindowInsets = true; // bottom unset: follows fitsSystemWindows, off
		ViewCompat.setOnApplyWindowInsetsListener(nav, (v, i) -> new MultiTypeHandler(0, nav).onApplyWindowInsets(v, i, new RelativePadding(0, 0, 0, 0)));
		ViewCompat.dispatchApplyWindowInsets(nav, ins(10, 5, 20, 30));
		// Only the flagged sides take insets: start, on the left here, gets 10 and top gets 5,
		// while right stays 0.
		assertEquals(List.of(10, 5, 0, 0), pad(nav));
	}

	@Test
	public void insetsStoredRelayoutOnlyOnChange() {
		AppBarLayout bar = new AppBarLayout(ctx);
		bar.setFitsSystemWindows(true);
		bar.statusBarForeground = new ColorDrawable(0xff336699);
		ViewCompat.setOnApplyWindowInsetsListener(bar, new MultiTypeHandler(11, bar));
		ViewCompat.dispatchApplyWindowInsets(bar, ins(0, 24, 0, 0));
		// With a status-bar foreground and a 24 px top inset, the bar stores the inset and turns
		// drawing on.
		assertTrue(bar.getTopInset() == 24 && !bar.willNotDraw());
		// Layout clears the pending request, so the check after the repeated 24 px dispatch shows
		// that an unchanged inset asks for no new layout.
		bar.layout(0, 0, 9, 9);
		ViewCompat.dispatchApplyWindowInsets(bar, ins(0, 24, 0, 0));
		assertFalse(bar.isLayoutRequested());
		ViewCompat.dispatchApplyWindowInsets(bar, ins(0, 0, 0, 0));
		// A change to 0 requests layout and stops drawing, as there is no inset for the foreground
		// to fill.
		assertTrue(bar.isLayoutRequested() && bar.willNotDraw());
		CollapsingToolbarLayout bar2 = new CollapsingToolbarLayout(ctx);
		bar2.setFitsSystemWindows(true);
		ViewCompat.setOnApplyWindowInsetsListener(bar2, new MultiTypeHandler(0, bar2));
		// The collapsing toolbar keeps the full insets in lastInsets but returns them with the top
		// consumed to 0.
		assertEquals(0, ViewCompat.dispatchApplyWindowInsets(bar2, ins(0, 24, 0, 0)).getSystemWindowInsetTop());
		assertEquals(24, bar2.lastInsets.getSystemWindowInsetTop());
	}

	@Test
	public void swipeDismissAction() {
		SwipeDismissBehavior sb = new SwipeDismissBehavior(TextView.class);
		List<View> told = new ArrayList<>();
		// The listener records each view that is dismissed.
		sb.listener = told::add;
		MultiTypeHandler h = new MultiTypeHandler(sb);
		TextView tv = new TextView(ctx);
		tv.layout(0, 0, 300, 50);
		sb.swipeDirection = 1; // end to start: leftwards in LTR
		// perform slides the 300 px view a full width to the left, fades it to alpha 0 and tells
		// the listener. A plain View is not of the behavior's TextView class, so it is refused.
		assertTrue(h.perform(tv, null) && tv.getLeft() == -300 && tv.getAlpha() == 0f);
		assertFalse(h.perform(new View(ctx), null));
		assertEquals(List.of(tv), told);
	}

	@Test
	public void chipChecksReachTheGroup() {
		List<List<Chip>> seen = new ArrayList<>();
		MultiTypeHandler single = new MultiTypeHandler(0, new ChipGroupManager(true, true, seen::add));
		Chip a = new Chip(ctx), b = new Chip(ctx), c = new Chip(ctx);
		a.onCheckedChangeListenerInternal = b.onCheckedChangeListenerInternal = single;
		boolean[] client = {false};
		b.setOnCheckedChangeListener((v, on) -> client[0] = on);
		a.setChecked(true);
		b.setChecked(true);
		// In this single-selection group, checking b unchecks a, and b's own client listener still
		// sees the change.
		assertTrue(!a.isChecked() && client[0]);
		b.setChecked(false); // the only chip checked in a group that requires one: stays, unreported
		assertTrue(b.isChecked());
		// Each accepted change reports the group's checked chips afterwards, [a] then [b]; the
		// refused uncheck adds nothing.
		assertEquals(List.of(List.of(a), List.of(b)), seen);
		seen.clear();
		a.onCheckedChangeListenerInternal = c.onCheckedChangeListenerInternal = new MultiTypeHandler(0, new ChipGroupManager(false, false, seen::add));
		a.setChecked(true);
		c.setChecked(true);
		a.setChecked(false);
		// The second group allows several chips and requires none, so each report lists every
		// checked chip in order: [a], [a, c], then [c].
		assertEquals(List.of(List.of(a), List.of(a, c), List.of(c)), seen);
	}
}
