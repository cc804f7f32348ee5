/*
 * Routes many unrelated callback interfaces through one class, with target holding the object that
 * each method casts and acts on. Some methods (accept, onActivityResult) branch on kind; the rest
 * rely on target alone. commitImeContent turns input-method content into a ContentInfoCompat and
 * hands it to the view's receive-content handling. Other methods bind list rows, forward picker
 * URIs, wrap an MP4 box factory, apply window insets, rescale corners, drive fast-scroller
 * dragging and expand a bottom sheet. Each instance must be built with a target of the type its
 * callers' methods expect, or the casts throw ClassCastException.
 */
package ui.inputcontent;

import accessibility.ViewCallback;

import android.content.ClipData;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;
import androidx.fragment.app.t1_2;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemCallback;

import code.name.monkey.retromusic.fragments.artists.AbsArtistDetailsFragment;
import code.name.monkey.retromusic.fragments.backup.BackupFragment;
import code.name.monkey.retromusic.fragments.player.gradient.GradientPlayerFragment;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.vnapps.nextplayer.R;

import events.EventListener;

import holders.ItemViewHolder;

import miveren.hlibs.android.dialog.FileSelector;
import miveren.hlibs.android.dialog.LocationPickerDialog;

import java.io.File;
import java.util.List;

import app.ui.ClickHandler;

import org.jcodec.containers.mp4.IBoxFactory;
import org.jcodec.containers.mp4.boxes.Box;
import org.jcodec.containers.mp4.boxes.Header;
import org.jcodec.containers.mp4.boxes.UdtaMetaBox;
import org.json.JSONObject;

import scroll.FastScroller;

import shape.Corner;
import shape.CornerTransform;
import shape.RelativeCorner;

import tasks.TaskCallback;
import tasks.TaskHandler;

import location.LocationJson;

import util.Utils;

public final class ListenerAdapter implements ItemCallback, EventListener, ActivityResultCallback,
		OnApplyWindowInsetsListener, AccessibilityViewCommand, ViewCallback, CornerTransform, TaskCallback,
		IBoxFactory {
	/**
	 * Read only by accept and onActivityResult to pick a branch; every other method ignores it.
	 */
	public final int kind;
	
	public final Object target;

	public ListenerAdapter(int tp, Object container) {
		super();
		kind = tp;
		target = container;
	}

	@Override
	public void accept(Object first, Object second, Object third) {
		switch (kind) {
		// Kind 11 binds a file row: it shows the file name and routes clicks to a ClickHandler
		// built from the selector, code 8 and the file. The second argument is unused.
		case 11: {
			FileSelector selector = (FileSelector) target;
			View view = (View) first;
			File file = (File) third;
			((TextView) view.findViewById(R.id.textView)).setText(file.getName());
			view.setOnClickListener(new ClickHandler(selector, 8, file));
			break;
		}
		case 12: {
			LocationPickerDialog dialog = (LocationPickerDialog) target;
			RecyclerView.ViewHolder holder = (ItemViewHolder) first;
			List list = (List) second;
			Integer position = (Integer) third;
			// The third argument is the adapter position, used to pick this row's JSON entry from
			// the list passed as the second argument.
			JSONObject location = (JSONObject) list.get(position);
			holder.itemView.setOnClickListener(new ClickHandler(dialog, 9, location));
			View itemView = holder.itemView;
			((TextView) itemView.findViewById(R.id.textViewLabel)).setText(LocationJson.optString("label", location));
			((TextView) itemView.findViewById(R.id.textViewAddress)).setText(LocationJson.optString("address", location));
			break;
		}
		// Every kind except 11 and 12 treats the first and third arguments as a task id and a
		// Boolean result, and ignores the second.
		default: {
			TaskHandler handler = (TaskHandler) target;
			Integer id = (Integer) first;
			Boolean result = (Boolean) third;
			handler.onTaskResult(id, result);
			break;
		}
		}
	}
	
	@Override
	public void onActivityResult(Object result) {
		switch (kind) {
		// Kinds 3 and 4 pass the returned Uri to the matching fragment's static handler; all other
		// kinds drop it.
		case 3:
			AbsArtistDetailsFragment.onUriResult((AbsArtistDetailsFragment) target, (Uri) result);
			break;
		case 4:
			BackupFragment.onUriResult((BackupFragment) target, (Uri) result);
			break;
		default:
			// The preference screen ignores the returned result
			break;
		}
	}

	@Override
	public Box newBox(Header header) {
		// A meta box under udta is read with the wrapped factory, as jcodec's own udta factory does.
		if (!UdtaMetaBox.fourcc().equals(header.getFourcc())) {
			return ((IBoxFactory) target).newBox(header);
		}
		// The meta box keeps the wrapped factory, so its child boxes are also built by that
		// factory.
		UdtaMetaBox box = new UdtaMetaBox(header);
		box.setFactory((IBoxFactory) target);
		return box;
	}

	/**
	 * Returns true only when performReceiveContent hands nothing back, meaning the view consumed
	 * everything. It returns false when the permission request throws or any content is left over.
	 */
	public boolean commitImeContent(InputContentInfoSource inputContentInfo, int flags, Bundle opts) {
		final View view = ((View) target);

		// the IME grants read permission on the content URI
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
				&& (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			// If the permission request throws, the method returns false, so
			// ContentInputConnection falls back to the wrapped connection.
			try {
				inputContentInfo.requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return false;
			}
			// The platform object is added to a fresh Bundle copy under the androidx extra key,
			// which leaves the caller's opts unmodified.
			final Parcelable inputContentInfoPlatform = (Parcelable) inputContentInfo.getInfoObject();
			opts = opts == null ? new Bundle() : new Bundle(opts);
			opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",
					inputContentInfoPlatform);
		}


		// The clip holds one item with the content URI and takes the input method's description as
		// its MIME data.
		final ClipData clip = new ClipData(inputContentInfo.getDescription(),
				new ClipData.Item(inputContentInfo.getContentUri()));

		// content comes from an input method
		final ContentInfoCompat.Builder payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
		payload.setLinkUri(inputContentInfo.getLinkUri());
		payload.setExtras(opts);

		return ViewCompat.performReceiveContent(view, payload.build()) == null;
	}

	@Override
	public void runAction() {
		((t1_2) target).a();
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		// The bottom inset is both stored on the fragment and applied as bottom padding. The
		// insets are returned as received, so child views still see them.
		int bottomPanel = ((GradientPlayerFragment) target).bottomInset = Utils.getBottomInset(insets);
		v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomPanel);
		return insets;
	}

	@Override
	public Corner applyScale(Corner corner) {
		RectF bounds = (RectF) target;
		if (corner instanceof RelativeCorner) {
			return corner;
		} else {
			// A corner resolving to 12 inside a 100×40 box becomes a relative corner of 12 / 40 =
			// 0.3, so it scales with the shorter side. Relative corners pass through unchanged.
			return new RelativeCorner(corner.resolve(bounds) / Math.min(bounds.width(), bounds.height()));
		}
	}

	/**
	 * Returns whether a drag is in progress after this event, so the caller can claim the touch
	 * stream. A disabled scroller never claims it.
	 */
	public boolean handleDragTouch(Object event) {
		FastScroller sh = (FastScroller) target;
		MotionEvent me = (MotionEvent) event;
		if (sh.enabled) {
			final float x = me.getX();
			final float y = me.getY();

			final Rect sliderArea = sh.getSliderArea();
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sh.downX = x;
				sh.downY = y;

				// A down on a visible thumb starts dragging at once, anchored to the current thumb
				// position.
				if (sh.thumbView.getAlpha() > 0.0f && sh.isInside(sh.thumbView, sh.downX, sh.downY)) {
					sh.dragStartY = y;
					sh.dragStartPosition = sh.thumbPosition;
					sh.setDragging(true);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Without a thumb grab, a move starts a drag only after it travels more than
				// touchSlop vertically from a down inside the track.
				if (!sh.dragging) {
					float xInitialValue = sh.downX, yInitialValue = sh.downY;
					if (sh.isInside(sh.trackView, xInitialValue, yInitialValue)
							&& Math.abs(y - sh.downY) > sh.touchSlop) {
						if (sh.isInside(sh.thumbView, sh.downX, sh.downY)) {
							sh.dragStartY = sh.lastY;
							sh.dragStartPosition = sh.thumbPosition;
						} else {
							sh.dragStartY = y;
							// A drag started on the track away from the thumb centres the thumb
							// under the finger. For example, y = 300, top = 100 and thumbHeight =
							// 40 give position 180.
							sh.dragStartPosition = (int) (y - sliderArea.top - sh.thumbHeight / 2.0f);
							sh.setThumbPosition(sh.dragStartPosition);
						}
						sh.setDragging(true);
					}
				}
				if (sh.dragging) {
					// The thumb follows the vertical distance moved since the drag began.
					sh.setThumbPosition(sh.dragStartPosition + (int) (y - sh.dragStartY));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				sh.setDragging(false);
				break;
			}

			// lastY is updated on every event, so a slop-crossing move that started on the thumb
			// can anchor to the previous position.
			sh.lastY = y;

			return sh.dragging;
		}
		return false;
	}

	@Override
	public boolean perform(View v, CommandArguments properties) {
		// The result reports whether the handle could expand or collapse its sheet, which becomes
		// the accessibility action's success value.
		return ((BottomSheetDragHandleView) target).expandOrCollapseBottomSheetIfPossible();
	}
}
