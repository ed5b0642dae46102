package JaldeVia;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row: named values (text, or JSON arrays and objects), and the map from the names the server
 * gave (field ids, JSON keys) to column names. ResultRow, DataRecord and JsonRow are the same thing.
 */
public class Record
{
    private final Map<String, JsonElement> values = new LinkedHashMap<String, JsonElement>();
    private HashMap<String, String> columnMap = new HashMap<String, String>();

    public String getValue(String name)
    {
        JsonElement e = find(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String get(String name)
    {
        return getValue(name);
    }

    public void set(String name, String value)
    {
        values.put(name, value == null ? null : new JsonPrimitive(value));
    }

    public void setElement(String name, JsonElement value)
    {
        values.put(name, value);
    }

    public boolean has(String name)
    {
        return find(name) != null;
    }

    /** How many values the name holds: the items of an array, else 1, or 0 when absent. */
    public int getCount(String name)
    {
        JsonElement e = find(name);
        return e == null || e.isJsonNull() ? 0 : e.isJsonArray() ? e.getAsJsonArray().size() : 1;
    }

    public String getValueAt(String name, int index)
    {
        JsonElement e = find(name);
        if (e != null && e.isJsonArray())
        {
            e = e.getAsJsonArray().get(index);
        }
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public Map<String, JsonElement> getValues()
    {
        return values;
    }

    public HashMap getColumnMap()
    {
        return columnMap;
    }

    public void setColumnMap(HashMap<String, String> columnMap)
    {
        this.columnMap = columnMap;
    }

    private JsonElement find(String name)
    {
        if (values.containsKey(name))
            return values.get(name);
        for (Map.Entry<String, String> m : columnMap.entrySet())
        {
            if (name.equalsIgnoreCase(m.getValue()) && values.containsKey(m.getKey()))
                return values.get(m.getKey());
        }
        for (Map.Entry<String, JsonElement> v : values.entrySet())
        {
            if (v.getKey().equalsIgnoreCase(name))
                return v.getValue();
        }
        return null;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (String name : values.keySet())
        {
            sb.append(sb.length() == 0 ? "" : ", ").append(name).append('=').append(getValue(name));
        }
        return sb.toString();
    }
}
