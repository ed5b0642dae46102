package JaldeVia;

/**
 * A schema or table of the catalog (see ConnectionSettings2).
 */
public class SchemaInfo extends TableConfig
{
}
