package JaldeVia;

/**
 * A named item of the catalog with attributes (a table or a schema: see CatalogEntry).
 */
public class ModelBase extends ColumnInfo
{
}
