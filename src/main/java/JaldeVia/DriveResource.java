package JaldeVia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A file or folder of a Drive listing (a files.list resource).
 */
public class DriveResource {
    private final JsonObject file;

    public DriveResource(JsonObject file) {
        this.file = file;
    }

    public String getName() {
        return get("name");
    }

    public String getMimeType() {
        return get("mimeType");
    }

    public String getIconLink() {
        return get("iconLink");
    }

    public String getResourceKey() {
        return get("resourceKey");
    }

    private String get(String key) {
        JsonElement value = file.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
