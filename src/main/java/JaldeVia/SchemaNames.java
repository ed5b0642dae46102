package JaldeVia;

/**
 * The names of the schemas that are no Airtable base.
 */
public class SchemaNames
{
    public static final String INFORMATION = "Information";

    public static boolean isInformationSchema(String schema)
    {
        return INFORMATION.equalsIgnoreCase(schema);
    }
}
