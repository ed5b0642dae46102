package JaldeVia;

/**
 * An ORDER BY item as the parser reads it.
 */
public class SortKey extends OrderItem
{
    public SortKey(String columnName, SortDirection direction)
    {
        super(columnName, direction);
    }
}
