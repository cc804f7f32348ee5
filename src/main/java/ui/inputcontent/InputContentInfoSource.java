/*
 * Abstracts content committed by an input method: its URIs, description, permission request and
 * the underlying platform object.
 */
package ui.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoSource {
	void requestPermission();

	Uri getContentUri();

	ClipDescription getDescription();

	Uri getLinkUri();

	Object getInfoObject();

}
