package JaldeVia;

public class ConnectionInfo extends PropertyBag implements ProviderConnection
{
    private java.sql.Connection connection;

    public ConnectionInfo()
    {
    }

    /** Wraps the JDBC connection of a destination that the dialects describe. */
    public ConnectionInfo(java.sql.Connection connection)
    {
        this.connection = connection;
    }

    public java.sql.Connection getConnection()
    {
        return connection;
    }

    public java.util.Locale getLocale()
    {
        String tag = get("Locale");
        return StringUtil.isNullOrEmpty(tag) ? java.util.Locale.getDefault() : java.util.Locale.forLanguageTag(tag);
    }

    public String getCatalog()
    {
        return StringUtil.defaultIfEmpty(get("Catalog"), "Airtable");
    }

    public String getSchema()
    {
        return get("Schema");
    }
}
