/*
 * Static helpers. The theme mode is stored in default shared preferences under THEME_MODE and then
 * read back to set AppCompat's night mode. File types are matched by extension through
 * MimeTypeMap, and the bottom system-bar inset is read from window insets.
 */
package util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.util.Locale;

public final class Utils {
    public static final String THEME_MODE = "theme_mode";

    private Utils() {
    }

    /**
     * Stores the theme mode (1 light, 2 black dark, 3 dark by the system's setting) and applies it.
     */
    public static void setThemeMode(Context context, int mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(THEME_MODE, mode).apply();
        // applyThemeMode reads the preference back instead of taking mode; apply() updates the
        // in-memory preferences before returning, so it sees the new value.
        applyThemeMode(context);
    }

    public static void applyThemeMode(Context context) {
        // Missing or unknown values take the default branch, so 1, 0 or 5 all give light mode.
        switch (PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_MODE, 1)) {
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 3:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
    }

    /**
     * Whether the MIME type of the file's extension matches pattern; "audio/*" matches every audio type.
     */
    public static boolean isMimeType(File file, String pattern, MimeTypeMap mimeTypeMap) {
        String name = file.getName();
        // lastIndexOf keeps only the final extension: "a.tar.mp3" gives "mp3".
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String type = mimeTypeMap.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (type == null) {
            return false;
        }
        if (pattern.endsWith("/*")) {
            return type.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return type.equals(pattern);
    }

    public static int getBottomInset(WindowInsetsCompat insets) {
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
    }
}
