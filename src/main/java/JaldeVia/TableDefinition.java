package JaldeVia;

/**
 * A schema, table or view of the catalog (see ConnectionSettings2).
 */
public class TableDefinition extends TableSchema
{
    public TableDefinition(String name)
    {
        setName(name);
    }
}
