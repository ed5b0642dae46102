package JaldeVia;

import java.util.List;

/**
 * Reads rows of values a row at a time (next, then the values by index).
 */
public class RowReader
{
    private final List<String[]> rows;
    private int current = -1;

    public RowReader(List<String[]> rows)
    {
        this.rows = rows;
    }

    public boolean next()
    {
        return ++current < rows.size();
    }

    public boolean hasValue(int index)
    {
        return index < rows.get(current).length;
    }

    public String getString(int index)
    {
        return rows.get(current)[index];
    }
}
