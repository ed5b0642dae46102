package JaldeVia;

/**
 * A temp table opened on a connection.
 */
public class TempTable
{
    private final ProviderConnection connection;
    private final TableName name;
    private final TempTableOptions options;

    public TempTable(ProviderConnection connection, TableName name, TempTableOptions options)
    {
        this.connection = connection;
        this.name = name;
        this.options = options;
    }

    public ProviderConnection getConnection()
    {
        return connection;
    }

    public TableName getName()
    {
        return name;
    }

    public TempTableOptions getOptions()
    {
        return options;
    }
}
