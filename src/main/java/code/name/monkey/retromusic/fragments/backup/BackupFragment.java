/*
 * Lets the user choose where to save a backup through CreateDocument, suggesting the name
 * backup.zip; the chosen uri goes to a ListenerAdapter of kind 4. onUriResult writes the zip,
 * first copying every file in the databases directory as its own entry and then writing all
 * default shared preferences as one JSON entry. Any IO or JSON failure stops the writing and shows
 * a failure toast. copy is the stream helper, shared with the artist image picker.
 */
package code.name.monkey.retromusic.fragments.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.vnapps.nextplayer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ui.inputcontent.ListenerAdapter;

/**
 * Writes a backup of the app's data to a document the user creates: a zip of every file in the
 * databases directory (entries "databases/NAME") and the default shared preferences (entry
 * PREFERENCES, a JSON object of key to [type, value]).
 */
public class BackupFragment extends Fragment {
    /**
     * Entry prefix for database files; with its trailing slash a file app.db becomes the entry
     * databases/app.db.
     */
    static final String DATABASES = "databases/";
    static final String PREFERENCES = "preferences.json";

    /**
     * Registered at construction, before the fragment is created, as the result API requires.
     */
    public final ActivityResultLauncher<String> createDocument =
            registerForActivityResult(new ActivityResultContracts.CreateDocument(), new ListenerAdapter(4, this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button button = new Button(inflater.getContext());
        button.setText(R.string.create_backup);
        button.setOnClickListener(v -> createDocument.launch("backup.zip"));
        return button;
    }

    /** Writes the backup to uri; a null uri (the picker was cancelled) writes nothing. */
    public static void onUriResult(BackupFragment fragment, Uri uri) {
        if (uri == null) {
            return;
        }
        Context context = fragment.requireContext();
        // Closing the ZipOutputStream finishes the zip by writing its central directory;
        // try-with-resources closes it on success and on failure.
        try (ZipOutputStream out = new ZipOutputStream(context.getContentResolver().openOutputStream(uri))) {
            // The name passed is only used to get its parent, which is the databases directory
            // that gets listed.
            File[] databases = context.getDatabasePath(PREFERENCES).getParentFile().listFiles();
            // listFiles returns null when the directory is missing or unreadable; the backup then
            // holds no databases instead of failing.
            for (File file : databases != null ? databases : new File[0]) {
                // Each entry must be opened before its bytes are written; the next putNextEntry
                // closes the previous entry.
                out.putNextEntry(new ZipEntry(DATABASES + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
            }
            JSONObject preferences = new JSONObject();
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
            for (Map.Entry<String, ?> entry : shared.getAll().entrySet()) {
                Object value = entry.getValue();
                // Each preference becomes key to [simple class name, value], so types stay
                // distinguishable, e.g. Integer 5 gives ["Integer",5] and Long 5 gives ["Long",5];
                // string sets become JSON arrays.
                preferences.put(entry.getKey(), new JSONArray().put(value.getClass().getSimpleName())
                        .put(value instanceof Set ? new JSONArray((Set<?>) value) : value));
            }
            // The preferences entry is written last, after all the database entries.
            out.putNextEntry(new ZipEntry(PREFERENCES));
            // Encoded as UTF-8 explicitly, so the entry does not depend on the platform's default
            // charset.
            out.write(preferences.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Toast.makeText(context, R.string.backup_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only when every entry was written and the zip closed without an exception.
        Toast.makeText(context, R.string.backup_done, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies until end of stream and closes neither stream; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read may fill only part of the buffer, so exactly n bytes are written on each pass.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
