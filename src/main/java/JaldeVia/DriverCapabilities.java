package JaldeVia;

/**
 * What a destination supports and how its SQL is written.
 */
public class DriverCapabilities
{
    public boolean enabled;
    public boolean quoteSchemaNames;
    public boolean bigintAsInteger;
    public boolean supportsCreateTableLike;
    public boolean supportsTempTables;
}
