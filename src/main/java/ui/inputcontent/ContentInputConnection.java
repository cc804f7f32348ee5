/*
 * Wraps an input connection so that content an input method commits goes first to a
 * ListenerAdapter. Only when the adapter declines is the call passed on to the wrapped connection.
 * Before API 25, or when the platform passes null, the adapter gets a null source.
 */
package ui.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
	public final ListenerAdapter callback;

	public ContentInputConnection(InputConnection target, ListenerAdapter listener) {
		// Passing false makes the wrapper mutable, so setTarget may later replace the wrapped
		// connection.
		super(target, false);
		callback = listener;
	}

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags,
								 Bundle opts) {
		final InputContentInfoSource contentInfo =
				inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ?
						new InputContentWrapper(inputContentInfo) : null;
		if (callback.commitImeContent(contentInfo, flags, opts)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
