/*
 * Static pass-throughs to platform APIs. The first replaces the whole dynamic shortcut list, the
 * second changes only already published shortcuts with matching IDs, and the third declares which
 * content MIME types an editor accepts from input methods.
 */
package ui.inputcontent;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class ShortcutHelper {

    public static void publishDynamicShortcuts(ShortcutManager shortcutManager,
            List<ShortcutInfo> shortcutInfoList) {
        shortcutManager.setDynamicShortcuts(shortcutInfoList);
    }

    public static void updateDynamicShortcuts(ShortcutManager shortcutManager,
            List<ShortcutInfo> shortcutInfoList) {
        shortcutManager.updateShortcuts(shortcutInfoList);
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] strings) {
        editorInfo.contentMimeTypes = strings;
    }

}
