package accessibility;

import android.os.Bundle;
import android.support.v4.media.session.k0_2;

/**
 * Takes the content that an input method commits to a view. Returns true when the view consumed it.
 */
public interface ViewCallback {
    boolean commitImeContent(k0_2 inputContentInfo, int flags, Bundle opts);
}
