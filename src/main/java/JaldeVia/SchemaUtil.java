package JaldeVia;

/**
 * Schema helpers.
 */
public class SchemaUtil
{
    /** The schema of the metadata tables (bases, tables, users, groups). */
    public static boolean isMetadataSchema(String schema)
    {
        return SchemaNames.isInformationSchema(schema);
    }
}
