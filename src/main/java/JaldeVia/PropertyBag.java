package JaldeVia;

import java.util.Map;
import java.util.TreeMap;

/**
 * Named text values, names without case.
 */
public class PropertyBag
{
    protected final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public String get(String name)
    {
        return values.get(name);
    }

    /** Sets the value; a name ending in # holds a list: the value is added (comma separated). */
    public void set(String name, String value)
    {
        if (name.endsWith("#") && value != null && values.containsKey(name))
            values.put(name, values.get(name) + "," + value);
        else if (value == null)
            values.remove(name);
        else
            values.put(name, value);
    }

    public int getInt(String name, int defaultValue)
    {
        String v = get(name);
        return StringUtil.isNullOrEmpty(v) ? defaultValue : Integer.parseInt(v.trim());
    }

    public Map<String, String> getValues()
    {
        return values;
    }
}
