/*
 * Shows one restore button for the backup URI carried by the intent, and replaces the app's
 * settings and databases with that backup's contents. The button's click goes to ClickHandler with
 * kind 4 and the URI. restoreFrom first reads every zip entry into memory. It then stages the
 * preferences from the JSON entry and rewrites the database folder from the entries under the
 * databases prefix. It commits the preferences only after every step has succeeded, so any failure
 * leaves them as they were.
 */
package code.name.monkey.retromusic.fragments.backup;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vnapps.nextplayer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ui.ClickHandler;

/**
 * Offers to restore the backup (written by BackupFragment) that the intent's data names.
 */
public class RestoreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a data URI there is nothing to restore, so the activity closes before showing
        // anything.
        Uri backup = getIntent().getData();
        if (backup == null) {
            finish();
            return;
        }
        Button restore = new Button(this);
        restore.setId(R.id.restoreButton);
        restore.setText(R.string.restore_backup);
        // ClickHandler receives this activity, kind 4 and the backup URI to act on when the button
        // is pressed.
        restore.setOnClickListener(new ClickHandler(this, 4, backup));
        setContentView(restore);
    }

    /**
     * Replaces the app's databases and default shared preferences with the backup's, then closes.
     * Nothing is changed when uri cannot be read or is not a backup (holds no preferences entry).
     */
    public static void restoreFrom(RestoreActivity activity, Uri uri) {
        // Holds the whole archive in memory, keyed by entry name; when an entry name appears
        // twice, the later bytes replace the earlier ones.
        Map<String, byte[]> entries = new HashMap<>();
        // Clearing is only staged here: nothing reaches the stored preferences until commit below,
        // so an early return drops both the clear and the puts.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit().clear();
        try {
            try (ZipInputStream in = new ZipInputStream(activity.getContentResolver().openInputStream(uri))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Reads on a ZipInputStream return only the current entry's data, so each
                    // buffer holds exactly one entry.
                    BackupFragment.copy(in, bytes);
                    entries.put(entry.getName(), bytes.toByteArray());
                }
            }
            // An archive without the preferences entry is rejected before any database file is
            // touched.
            byte[] json = entries.get(BackupFragment.PREFERENCES);
            if (json == null) {
                throw new IOException("not a backup");
            }
            // Each key maps to a two-element array of type name and value, e.g. "volume":
            // ["Float", 0.8] becomes putFloat("volume", 0.8f).
            JSONObject preferences = new JSONObject(new String(json, StandardCharsets.UTF_8));
            for (Iterator<String> keys = preferences.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray typed = preferences.getJSONArray(key);
                // A type name not listed below is read as a string set whose value is a JSON
                // array; if it is not an array, JSONException fails the whole restore.
                switch (typed.getString(0)) {
                    case "Boolean":
                        editor.putBoolean(key, typed.getBoolean(1));
                        break;
                    case "Integer":
                        editor.putInt(key, typed.getInt(1));
                        break;
                    case "Long":
                        editor.putLong(key, typed.getLong(1));
                        break;
                    case "Float":
                        // JSON numbers are read back as double and narrowed to float.
                        editor.putFloat(key, (float) typed.getDouble(1));
                        break;
                    case "String":
                        editor.putString(key, typed.getString(1));
                        break;
                    default:
                        JSONArray values = typed.getJSONArray(1);
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < values.length(); i++) {
                            set.add(values.getString(i));
                        }
                        editor.putStringSet(key, set);
                        break;
                }
            }
            // Files of the current databases (journals, logs) would not match the restored ones.
            File dir = activity.getDatabasePath(BackupFragment.PREFERENCES).getParentFile();
            // listFiles gives null when the folder is missing or unreadable; the empty array then
            // skips deletion, and failed deletes are ignored.
            File[] old = dir.listFiles();
            for (File file : old != null ? old : new File[0]) {
                file.delete();
            }
            // Recreates the folder when it did not exist yet, so the writes below have a place to
            // go.
            dir.mkdirs();
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                if (entry.getKey().startsWith(BackupFragment.DATABASES)) {
                    // Only the entry's last name component is kept, e.g. "<prefix>/music.db" is
                    // written as music.db directly in the database folder.
                    try (OutputStream out = new FileOutputStream(new File(dir, new File(entry.getKey()).getName()))) {
                        out.write(entry.getValue());
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // Any read, parse or write failure ends here with a message, and the staged preference
            // changes are never committed.
            Toast.makeText(activity, R.string.restore_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // commit writes synchronously, so the preferences are stored before the result is set and
        // the activity finishes.
        editor.commit();
        Toast.makeText(activity, R.string.restore_done, Toast.LENGTH_SHORT).show();
        activity.setResult(RESULT_OK);
        activity.finish();
    }
}
