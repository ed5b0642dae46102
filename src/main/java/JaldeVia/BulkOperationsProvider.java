/*
 * Reports which bulk operations a table supports. It looks up the table's catalog entry, and only
 * when the entry's resolved source type is AIRTABLE does it return the insert, update and delete
 * bulk names. A missing entry, any other type, or a lookup failure, which is logged at level 1,
 * gives an empty array.
 */
package JaldeVia;

public class BulkOperationsProvider extends BaseOperationsProvider
{
    @Override
    public String[] getSupportedOperations(
            SessionContext sessionContext,
            SqlCommand activeCmd,
            String catalog,
            String schema,
            String tableName)
    {
        try
        {
            CatalogEntry cs = AirtableCatalog.findTableSettings(sessionContext, catalog, schema, tableName, true, false);
            if (cs != null)
            {
                AirtableJsonWriter.SourceType sourceType = AirtableJsonWriter.resolveTableType(cs);
                if (sourceType == AirtableJsonWriter.SourceType.AIRTABLE)
                {
                    return new String[] { "BULK_INSERT", "BULK_UPDATE", "BULK_DELETE" };
                }
            }
        }
        catch (Exception ex)
        {
            sessionContext.getLogger().log(1, MessageCodes.TABLE_LOOKUP_FAILED, ex);
        }

        return new String[] {};
    }

}
