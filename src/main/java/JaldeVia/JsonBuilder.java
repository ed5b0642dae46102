package JaldeVia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Builds a JSON document from values put at paths such as "json/records[0]/fields/Name" or
 * "/json/file" ("json" is the root; [i] is an array item).
 */
public class JsonBuilder
{
    private final JsonObject root = new JsonObject();

    public void put(String path, String value, int type)
    {
        JsonElement e;
        if (value == null)
            e = JsonNull.INSTANCE;
        else if (type == JsonType.NUMBER)
            e = new JsonPrimitive(new java.math.BigDecimal(value.trim()));
        else if (type == JsonType.BOOLEAN)
            e = new JsonPrimitive(Boolean.parseBoolean(value.trim()));
        else if (type == JsonType.RAW)
            e = JsonParser.parseString(value);
        else
            e = new JsonPrimitive(value);
        place(path, e);
    }

    public void set(String path, String value, int type)
    {
        put(path, value, type);
    }

    /** Puts JSON text as it is (null as JSON null). */
    public void putRaw(String path, String json)
    {
        put(path, json, JsonType.RAW);
    }

    private void place(String path, JsonElement value)
    {
        String[] parts = path.replaceFirst("^/?json/?", "").split("/");
        JsonElement node = root;
        for (int i = 0; i < parts.length; i++)
        {
            String name = parts[i];
            int index = -1;
            if (name.endsWith("]"))
            {
                index = Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1));
                name = name.substring(0, name.indexOf('['));
            }
            JsonObject o = node.getAsJsonObject();
            boolean last = i == parts.length - 1;
            if (index < 0)
            {
                if (last)
                    o.add(name, value);
                else if (!o.has(name))
                    o.add(name, new JsonObject());
                node = o.get(name);
                continue;
            }
            if (!o.has(name))
                o.add(name, new JsonArray());
            JsonArray a = o.getAsJsonArray(name);
            while (a.size() <= index)
                a.add(last ? JsonNull.INSTANCE : new JsonObject());
            if (last)
                a.set(index, value);
            node = a.get(index);
        }
    }

    @Override
    public String toString()
    {
        return root.toString();
    }
}
