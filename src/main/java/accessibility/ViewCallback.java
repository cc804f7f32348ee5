package accessibility;

import android.os.Bundle;

import ui.inputcontent.InputContentInfoSource;

/**
 * Takes the content that an input method commits to a view. Returns true when the view consumed it.
 */
public interface ViewCallback {
    boolean commitImeContent(InputContentInfoSource inputContentInfo, int flags, Bundle opts);
}
