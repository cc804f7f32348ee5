/*
 * Adapts the platform InputContentInfo to InputContentInfoSource by forwarding each call to the
 * wrapped object. getInfoObject returns that object itself, so callers can place it in a Bundle as
 * a Parcelable.
 */
package ui.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentWrapper implements InputContentInfoSource {
	public final InputContentInfo inputContentInfo;

	/**
	 * The cast is unchecked, so an argument that is not an InputContentInfo throws
	 * ClassCastException here rather than at first use.
	 */
	public InputContentWrapper(Object inputContentInfo) {
		this.inputContentInfo = (InputContentInfo) inputContentInfo;
	}

	public InputContentWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
		inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
	}

	@Override
	public void requestPermission() {
		inputContentInfo.requestPermission();
	}

	@Override
	public Uri getContentUri() {
		return inputContentInfo.getContentUri();
	}

	@Override
	public ClipDescription getDescription() {
		return inputContentInfo.getDescription();
	}

	@Override
	public Uri getLinkUri() {
		return inputContentInfo.getLinkUri();
	}

	@Override
	public Object getInfoObject() {
		return inputContentInfo;
	}
}
