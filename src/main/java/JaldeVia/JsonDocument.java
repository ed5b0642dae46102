package JaldeVia;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

/**
 * A JSON text read by paths such as "/json/error/message" ("/json" is the root).
 */
public class JsonDocument {
    private String text = "";
    private JsonElement root = JsonNull.INSTANCE;
    private JsonElement selected = JsonNull.INSTANCE;

    public void load(String text) {
        this.text = text;
    }

    /** Parses the loaded text; fails when it is no JSON. */
    public void parse() {
        root = JsonParser.parseString(text);
        if (!root.isJsonObject() && !root.isJsonArray()) {
            throw new IllegalStateException("The text is no JSON document.");
        }
        selected = root;
    }

    /** Selects the element at the path and returns it (JSON null when there is none). */
    public JsonElement select(String path) {
        selected = root;
        for (String name : path.replaceFirst("^/json/?", "").split("/")) {
            if (!name.isEmpty()) {
                selected = selected.isJsonObject() && selected.getAsJsonObject().has(name) ? selected.getAsJsonObject().get(name) : JsonNull.INSTANCE;
            }
        }
        return selected;
    }

    /** The text of the selected value; fails when nothing is there. */
    public String getText() {
        if (selected.isJsonNull()) {
            throw new IllegalStateException("No value at the selected path.");
        }
        return selected.isJsonPrimitive() ? selected.getAsString() : selected.toString();
    }
}
