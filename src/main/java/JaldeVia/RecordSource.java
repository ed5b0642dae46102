/*
 * Extends SourceBase with four lookups: querying records by catalog, schema and query text,
 * checking that a table exists, and resolving escaped column and table names; each may throw
 * IOException or ProviderException.
 */
package JaldeVia;

import java.io.IOException;

public interface RecordSource extends SourceBase {

  public DataRecord[] queryRecords(String catalog, String schema, String query) throws IOException, ProviderException ;

  public boolean hasTable(String catalog, String tableName) throws IOException, ProviderException ;

  public String lookupName(String columnNameEscaped, String tableName) throws IOException, ProviderException ;

  public String getTableName(String tableNameEscaped) throws IOException, ProviderException;
}
