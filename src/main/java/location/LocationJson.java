package location;

import org.json.JSONObject;

public final class LocationJson {
    private LocationJson() {
    }

    /**
     * The string under key, "" when the object has none.
     */
    public static String optString(String key, JSONObject json) {
        return json.optString(key);
    }

    public static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }
}
