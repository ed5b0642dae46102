package JaldeVia;

/**
 * A table, view or schema (base) of the catalog: its name, schema and attributes (other:internalname,
 * other:baseid, other:type, TableType...). TableConfig, SchemaInfo, TableSchema and TableDefinition
 * are this same thing; every instance is a TableDefinition.
 */
public class CatalogEntry extends TableInfo
{
    @Override
    public String getTableName()
    {
        return getName();
    }

    @Override
    public String getTableId()
    {
        return getProperty("other:internalname");
    }

    public String getTableType()
    {
        return getProperty("TableType");
    }
}
