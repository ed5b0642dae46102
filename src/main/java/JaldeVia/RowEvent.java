package JaldeVia;

import com.google.gson.JsonElement;
import java.util.Map;

/**
 * A row being read, as the response handler sees it.
 */
public class RowEvent
{
    private final JsonRow row;

    public RowEvent(JsonRow row)
    {
        this.row = row;
    }

    public JsonRow getRow()
    {
        return row;
    }

    public Map<String, JsonElement> getValues()
    {
        return row.getValues();
    }

    public String getValue(String name)
    {
        return row.getValue(name);
    }

    public void setValue(String name, String value)
    {
        row.set(name, value);
    }
}
