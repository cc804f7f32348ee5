package storagedirs;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

public final class AppStorageDirs {
    private AppStorageDirs() {
    }

    /**
     * The app's cache folder on each external storage, the first (primary) one at 0.
     */
    public static File[] externalDirs(Context context) {
        return ContextCompat.getExternalCacheDirs(context);
    }
}
