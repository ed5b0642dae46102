package JaldeVia;

/**
 * A schema or table of the catalog (see CatalogEntry).
 */
public class SchemaInfo extends TableConfig
{
}
