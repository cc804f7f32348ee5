/*
 * Robolectric tests that each drive one small app helper through the framework classes it works
 * with. ContentInputConnection sends IME content commits to a receive-content listener.
 * ShortcutHelper passes shortcut and MIME-type calls through. ListenerAdapter acts as an
 * accessibility action, a runnable wrapper and an MP4 box factory, and MainLooperSupport builds an
 * asynchronous main handler. The tests share only the application context.
 */
package ui.inputcontent;

import static org.junit.Assert.*;

import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.view.inputmethod.*;
import android.widget.*;
import androidx.core.view.*;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import app.looper.MainLooperSupport;
import com.android.internal.inputmethod.IInputContentUriToken;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import java.lang.reflect.Field;
import java.util.*;
import org.jcodec.containers.mp4.BoxFactory;
import org.jcodec.containers.mp4.boxes.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class InputContentTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void imeContentReachesReceiveContentListener() throws Exception {
		EditText view = new EditText(ctx);
		List<ContentInfoCompat> got = new ArrayList<>();
		// Returning null marks the content as consumed; the listener records each delivery in got.
		ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, c) -> got.add(c) ? null : c);
		ContentInputConnection ic = new ContentInputConnection(new BaseInputConnection(view, true), new ListenerAdapter(0, view));
		Uri uri = Uri.parse("content://p/1"), link = Uri.parse("https://e.com/1");
		InputContentInfo info = new InputContentInfo(uri, new ClipDescription("p", new String[]{"image/png"}), link);
		// Counts take() calls: the first grant succeeds and any later one throws
		// SecurityException.
		int[] asked = {0}; // the IME's grant: taken on flag 1, failing the second time
		// The private token is replaced so that permission requests reach this fake token rather
		// than a system binder.
		Field token = InputContentInfo.class.getDeclaredField("mUriToken");
		token.setAccessible(true);
		token.set(info, new IInputContentUriToken.Default() {
			@Override public void take() { if (++asked[0] > 1) throw new SecurityException(); }
		});
		// Flag 0 asks for no permission, so take() is never called and the commit still succeeds.
		assertTrue(ic.commitContent(info, 0, null) && asked[0] == 0);
		Bundle opts = new Bundle();
		// Flag 1 is the read-permission grant; the first take() succeeds and the options bundle is
		// left empty.
		assertTrue(ic.commitContent(info, 1, opts) && opts.isEmpty());
		ContentInfoCompat c = got.get(1);
		// Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD; the content URI and link URI pass
		// through unchanged.
		assertEquals(List.of(uri, link, 2), List.of(c.getClip().getItemAt(0).getUri(), c.getLinkUri(), c.getSource()));
		assertSame(info, c.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
		// The second grant throws, so the commit fails before reaching the listener, and got stays
		// at two entries.
		assertFalse(ic.commitContent(info, 1, null));
		assertEquals(2, got.size());
	}

	@Test
	public void shortcutCalls() {
		ShortcutManager sm = ctx.getSystemService(ShortcutManager.class);
		ShortcutHelper.publishDynamicShortcuts(sm, List.of(shortcut("a", "A")));
		// Updating changes only shortcuts already published: "a" is relabelled and "b" is not
		// added, which gives "[A2]".
		ShortcutHelper.updateDynamicShortcuts(sm, List.of(shortcut("a", "A2"), shortcut("b", "B")));
		assertEquals("[A2]", sm.getDynamicShortcuts().stream().map(ShortcutInfo::getShortLabel).toList().toString());
		EditorInfo ei = new EditorInfo();
		String[] types = {"image/gif"};
		ShortcutHelper.setContentMimeTypes(ei, types);
		// The array is stored as given, not copied.
		assertSame(types, ei.contentMimeTypes);
	}

	ShortcutInfo shortcut(String id, String label) {
		return new ShortcutInfo.Builder(ctx, id).setShortLabel(label).setIntent(new Intent("v")).build();
	}

	@Test
	public void dragHandleTogglesSheetAndActionRuns() {
		// Only handle gets a parent; loose has none.
		BottomSheetDragHandleView handle = new BottomSheetDragHandleView(ctx), loose = new BottomSheetDragHandleView(ctx);
		new FrameLayout(ctx).addView(handle);
		// 16 is the accessibility click id. Each click runs the adapter, which toggles expanded on
		// the handle.
		ViewCompat.replaceAccessibilityAction(handle, AccessibilityActionCompat.ACTION_CLICK, null, new ListenerAdapter(0, handle));
		assertTrue(handle.performAccessibilityAction(16, null) && handle.expanded);
		assertTrue(handle.performAccessibilityAction(16, null) && !handle.expanded);
		// Without a parent, the handle cannot toggle anything, so perform returns false.
		assertFalse(new ListenerAdapter(0, loose).perform(loose, null));
		int[] done = {0};
		// runAction completes the wrapped object, which runs its completion once, so done ends at
		// 1.
		new ListenerAdapter(0, new androidx.fragment.app.t1_2(() -> done[0]++)).runAction();
		assertEquals(1, done[0]);
	}

	@Test
	public void udtaMetaBoxOthersFromFactory() {
		// The adapter wraps the default box factory: a "meta" header yields a UdtaMetaBox and a
		// "name" header a NameBox.
		ListenerAdapter factory = new ListenerAdapter(0, BoxFactory.getDefault());
		assertTrue(factory.newBox(Header.createHeader("meta", 8)) instanceof UdtaMetaBox);
		assertTrue(factory.newBox(Header.createHeader("name", 8)) instanceof NameBox);
	}

	@Test
	public void mainHandlerIsAsync() {
		Handler h = MainLooperSupport.createMainHandler(Looper.getMainLooper());
		Message m = Message.obtain(h, () -> { });
		h.sendMessage(m);
		// The message must be marked asynchronous when sent through the handler made for the main
		// looper.
		assertTrue(h.getLooper() == Looper.getMainLooper() && m.isAsynchronous());
	}
}
