package JaldeVia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON response as rows. The deepest repeat path ("/json/records/fields/", "*" for any key)
 * gives one row per element; the objects above it give their plain values to each row; a nested
 * repeat path gives one row per nested element, or one row without them. Column paths
 * (mapColumn/addFieldPath/addAggregatePath) read a value by path from the row or the objects above it.
 */
public class JsonResponseParser
{
    private final List<String> repeatPaths = new ArrayList<String>();
    private String nestedPath;
    private final List<String> subElements = new ArrayList<String>();
    private final Map<String, String> fieldPaths = new LinkedHashMap<String, String>();
    private Enum<?> format = ContentFormat.JSON;

    public void setFormat(ContentFormat format)
    {
        this.format = format;
    }

    public void setFormat(ParseFormat format)
    {
        this.format = format;
    }

    public void setRepeatPath(String path)
    {
        repeatPaths.clear();
        addRepeatPath(path);
    }

    public void addRepeatPath(String path)
    {
        repeatPaths.add(trim(path));
    }

    /** An object below the row element whose values join the row's ("/json/fields/" under "/json/"). */
    public void addSubElement(String path)
    {
        subElements.add(trim(path));
    }

    public void addNestedRepeatPath(String path)
    {
        nestedPath = trim(path);
    }

    public void mapColumn(String name, String path)
    {
        fieldPaths.put(name, trim(path));
    }

    public void addFieldPath(String name, String path)
    {
        mapColumn(name, path);
    }

    public void addAggregatePath(String name, String path)
    {
        mapColumn(name, path);
    }

    /** The path of the repeated row element. */
    public String getRootPath()
    {
        String root = "/json";
        for (String p : repeatPaths)
        {
            root = p.length() > root.length() ? p : root;
        }
        return root;
    }

    public List<JsonRow> parse(String json)
    {
        List<JsonRow> rows = new ArrayList<JsonRow>();
        JsonElement root = JsonParser.parseString(json);
        String rowPath = nestedPath != null ? nestedPath : getRootPath();
        walk(root, split(rowPath), 1, "/json", new ArrayList<Object[]>(), rows);
        return rows;
    }

    private void walk(JsonElement node, String[] segs, int i, String path, List<Object[]> scopes, List<JsonRow> rows)
    {
        if (node == null || node.isJsonNull())
        {
            if (nestedPath != null && i > split(getRootPath()).length)
                emit(null, path, scopes, rows);
            return;
        }
        if (node.isJsonArray())
        {
            JsonArray a = node.getAsJsonArray();
            if (a.size() == 0 && nestedPath != null && i > split(getRootPath()).length)
                emit(null, path, scopes, rows);
            for (JsonElement e : a)
                walk(e, segs, i, path, scopes, rows);
            return;
        }
        if (!node.isJsonObject())
            return;
        if (i == segs.length)
        {
            emit(node.getAsJsonObject(), path, scopes, rows);
            return;
        }
        JsonObject o = node.getAsJsonObject();
        List<Object[]> inner = new ArrayList<Object[]>(scopes);
        inner.add(new Object[] { path, o });
        if (segs[i].equals("*"))
        {
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                walk(e.getValue(), segs, i + 1, path + "/" + e.getKey(), inner, rows);
        }
        else
        {
            walk(o.get(segs[i]), segs, i + 1, path + "/" + segs[i], inner, rows);
        }
    }

    private void emit(JsonObject element, String path, List<Object[]> scopes, List<JsonRow> rows)
    {
        JsonRow row = new JsonRow();
        List<Object[]> all = new ArrayList<Object[]>(scopes);
        if (element != null)
            all.add(new Object[] { path, element });
        // the row's own values first, then the plain values of the objects above it
        for (int s = all.size() - 1; s >= 0; s--)
        {
            for (Map.Entry<String, JsonElement> e : ((JsonObject)all.get(s)[1]).entrySet())
            {
                if (s == all.size() - 1 && element != null || e.getValue().isJsonPrimitive())
                {
                    if (!row.getValues().containsKey(e.getKey()))
                        row.setElement(e.getKey(), e.getValue());
                }
            }
        }
        for (String sub : subElements)
        {
            JsonElement e = sub.startsWith(path + "/") ? select(all, sub) : null;
            if (e != null && e.isJsonObject())
            {
                for (Map.Entry<String, JsonElement> v : e.getAsJsonObject().entrySet())
                    row.setElement(v.getKey(), v.getValue());
            }
        }
        for (Map.Entry<String, String> f : fieldPaths.entrySet())
        {
            row.setElement(f.getKey(), select(all, f.getValue()));
        }
        row.set("%._repeatpath", path);
        rows.add(row);
    }

    /** The value at a path, read from the deepest object whose path the path starts with. */
    private static JsonElement select(List<Object[]> scopes, String path)
    {
        String[] segs = split(path);
        for (int s = scopes.size() - 1; s >= 0; s--)
        {
            String[] at = split((String)scopes.get(s)[0]);
            if (at.length > segs.length || !matches(at, segs))
                continue;
            JsonElement e = (JsonElement)scopes.get(s)[1];
            for (int i = at.length; i < segs.length && e != null; i++)
            {
                e = e.isJsonObject() ? e.getAsJsonObject().get(segs[i]) : null;
            }
            return e;
        }
        return null;
    }

    private static boolean matches(String[] at, String[] pattern)
    {
        for (int i = 0; i < at.length; i++)
        {
            if (!pattern[i].equals("*") && !pattern[i].equals(at[i]))
                return false;
        }
        return true;
    }

    private static String[] split(String path)
    {
        return trim(path).substring(1).split("/");
    }

    private static String trim(String path)
    {
        path = path.trim();
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /**
     * The error that a response body tells: the texts at the paths (and /json/error/message), or the body.
     */
    public static String errorMessage(String text, String... paths)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            JsonDocument doc = new JsonDocument();
            doc.load(text);
            doc.parse();
            List<String> all = new ArrayList<String>(java.util.Arrays.asList(paths));
            all.add("/json/error/type");
            all.add("/json/error/message");
            all.add("/json/error");
            for (String p : all)
            {
                JsonElement e = doc.select(p);
                if (e.isJsonPrimitive() && sb.indexOf(e.getAsString()) < 0)
                    sb.append(sb.length() == 0 ? "" : ": ").append(e.getAsString());
            }
        }
        catch (RuntimeException ex)
        {
            // not JSON: the body is the message
        }
        return sb.length() > 0 ? sb.toString() : text;
    }
}
