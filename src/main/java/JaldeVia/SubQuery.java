package JaldeVia;

/**
 * A SELECT used as a table.
 */
public class SubQuery
{
    private final SelectStatement query;

    public SubQuery(SelectStatement query)
    {
        this.query = query;
    }

    public SelectStatement getQuery()
    {
        return query;
    }
}
