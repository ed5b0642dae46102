package JaldeVia;

/**
 * Tells which bulk operations a table supports.
 */
public abstract class BaseOperationsProvider
{
    public abstract String[] getSupportedOperations(SessionContext sessionContext, SqlCommand activeCmd, String catalog, String schema, String tableName);
}
