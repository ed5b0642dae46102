package JaldeVia;

/**
 * An ORDER BY item: a column, its direction, and where NULLs go (first for ascending by default).
 */
public class OrderItem
{
    private final String columnName;
    private final SortDirection direction;
    private final boolean nullsFirst;

    public OrderItem(String columnName, SortDirection direction)
    {
        this.columnName = columnName;
        this.direction = direction;
        this.nullsFirst = direction == SortDirection.Asc;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public SortDirection getDirection()
    {
        return direction;
    }

    public boolean isNullsFirst()
    {
        return nullsFirst;
    }
}
