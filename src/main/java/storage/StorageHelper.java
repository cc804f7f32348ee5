package storage;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

import paths.FilePathBuilder;

public final class StorageHelper {
    /**
     * Where the app keeps its data: 0 internal storage (the default), 1 the first external storage.
     */
    public static final String STORAGE_MODE = "storage_mode";

    private StorageHelper() {
    }

    public static int storageMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(STORAGE_MODE, 0);
    }

    /**
     * The app's folder on external storage, where downloads are kept.
     */
    public static String storageDir(Context context) {
        return new FilePathBuilder(context, 19).baseDir.getPath();
    }

    /**
     * The first external storage's app folder, ending in a slash; "" when there is none.
     */
    public static String getFirstSDPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getPath() + "/";
    }
}
