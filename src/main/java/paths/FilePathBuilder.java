package paths;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import storage.StorageHelper;

/**
 * Paths in the app's folder on external storage: the platform's from minSdk on, the legacy
 * Android/data path before it. JSON objects are kept in the data folder of the stored storage mode
 * (see StorageHelper), where MigrateDataTask moves them.
 */
public final class FilePathBuilder {
    public final File baseDir;
    public final File dataDir;

    public FilePathBuilder(Context context, int minSdk) {
        if (Build.VERSION.SDK_INT >= minSdk) {
            baseDir = context.getExternalFilesDir(null);
        } else {
            baseDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files");
        }
        dataDir = StorageHelper.storageMode(context) == 0 ? context.getFilesDir() : baseDir;
    }

    /**
     * The path of name in the folder, which may not exist yet.
     */
    public String build(String name) {
        return new File(baseDir, name).getPath();
    }

    /**
     * Like build, with the folder created so that the file can be written.
     */
    public String resolve(String name) {
        baseDir.mkdirs();
        return build(name);
    }

    public String resolveDatabasePath(String name) {
        File databases = new File(baseDir, "databases");
        databases.mkdirs();
        return new File(databases, name).getPath();
    }

    /**
     * The JSON object stored under name; an empty one when there is none or it can't be read.
     */
    public JSONObject getJsonObject(String name) {
        File file = new File(dataDir, name);
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    public void putJsonObject(String name, JSONObject value) {
        dataDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dataDir, name))) {
            out.write(value.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("FilePathBuilder", "Can't write " + name, e);
        }
    }
}
