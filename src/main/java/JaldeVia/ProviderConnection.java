package JaldeVia;

/**
 * A connection that statements and temp tables run on.
 */
public interface ProviderConnection
{
    java.sql.Connection getConnection();
}
