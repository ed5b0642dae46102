package JaldeVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a table, found by name (or display name) without case.
 */
public class ColumnList
{
    private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

    public void add(ColumnInfo column)
    {
        columns.add(column);
    }

    public int size()
    {
        return columns.size();
    }

    public ColumnInfo get(int index)
    {
        return columns.get(index);
    }

    public List<ColumnInfo> getColumns()
    {
        return columns;
    }

    public String getColumnName(int index)
    {
        return columns.get(index).getName();
    }

    /** A column whose value repeats for each item of a collection (its path goes through "*"). */
    public boolean isRepeating(int index)
    {
        return StringUtil.contains(columns.get(index).getProperty("other:xPath"), "/*/", false);
    }

    public ColumnInfo find(String name)
    {
        for (ColumnInfo c : columns)
        {
            if (c.getName().equalsIgnoreCase(name) || name.equalsIgnoreCase(c.getProperty("DisplayName")))
                return c;
        }
        return null;
    }

    public ColumnInfo lookup(String name) throws ServiceException
    {
        ColumnInfo c = find(name);
        if (c == null)
            throw new ServiceException("Column not found: " + name + ".");
        return c;
    }
}
