package JaldeVia;

/**
 * A schema, table or view of the catalog (see CatalogEntry).
 */
public class TableDefinition extends TableSchema
{
    public TableDefinition(String name)
    {
        setName(name);
    }
}
