package locations;

import callbacks.ItemCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import paths.FilePathBuilder;

/**
 * Kind 6: the saved-locations list changed (first is its rows, in order). saved is rebuilt from the
 * rows, keyed by label in their order, and written back as custom_locations through file.
 */
public final class LocationsChangeCallback implements ItemCallback {
    public final JSONObject saved;
    public final int kind;
    public final FilePathBuilder file;

    public LocationsChangeCallback(JSONObject saved, int kind, FilePathBuilder file) {
        this.saved = saved;
        this.kind = kind;
        this.file = file;
    }

    @Override
    public void accept(Object first, Object second, Object third) {
        List<JSONObject> rows = (List<JSONObject>) first;
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = saved.keys(); it.hasNext(); ) names.add(it.next());
        for (String name : names) saved.remove(name);
        for (JSONObject row : rows) {
            try {
                JSONObject value = new JSONObject(row.toString());
                value.remove("label");
                saved.put(row.optString("label"), value);
            } catch (JSONException ignored) {}
        }
        file.putJsonObject("custom_locations", saved);
    }
}
