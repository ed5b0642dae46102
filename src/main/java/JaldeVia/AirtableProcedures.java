/*
 * Describes, as metadata rows, the parameters and result columns of two stored procedures, SyncCSV
 * and UploadAttachment, for every schema the parser reports except information schemas.
 * writeParameters wraps the output in a MetadataOutput, asks its parser for the schemas and hands
 * each one to addSchemaProcedures, which calls the two procedure writers in turn. Each row is
 * built by setting columns on the shared ResultWriter and is committed by addBaseNames, which
 * stamps the schema's catalog and name and calls addRow. Any failure while listing schemas or
 * writing rows reaches the caller as one metadata-category error.
 */
package JaldeVia;

public class AirtableProcedures implements ProcedureParameterSource {
  @Override
  public void writeParameters(ResultWriter output) throws ProviderException {
    // The parser for the schema list and the ResultWriter that the row builders fill both come
    // from this one MetadataOutput, which is handed down to every helper.
    MetadataOutput outputs = new MetadataOutput(output);
    MetadataReader parser = outputs.getParser();
    
    try {
      // An empty array writes no rows. Each schema that is not skipped adds 15 rows, 7 for SyncCSV
      // and 8 for UploadAttachment, so three schemas of which one is an information schema give 30
      // rows.
      SchemaInfo[] schemas = parser.getSchemas(null);
      
      for (SchemaInfo schema : schemas) {
        addSchemaProcedures(schema, outputs);
      }
    } catch (Exception ex) {
      // The catch also covers ProviderException thrown by the row writers, not only failures from
      // getSchemas, so both arrive wrapped with the same schema message plus the original error
      // text under ErrorCategory.METADATA.
      throw Errors.wrap(ex, ErrorInfo.create("Failed to retrieve information about the specified schema. " + StringUtil.getErrorMessage(ex)).category(ErrorCategory.METADATA).build());
    }
  }
  
  private void addSchemaProcedures(SchemaInfo schema, MetadataOutput outputs) throws ProviderException {
     // Information schemas get no procedure rows; the check goes by the schema name alone.
     if (SchemaNames.isInformationSchema(schema.getName()))
       return;

     // SyncCSV rows are written before UploadAttachment rows for the same schema, so the output is
     // grouped per schema and then per procedure.
     addSyncCsvProcedure(schema, outputs);
     addUploadAttachmentProcedure(schema, outputs);
  }
  
  /**
   * Finishes the row in progress: the catalog and schema columns are set last and addRow commits
   * the row, so every call site must set all of its other columns before calling this.
   */
  private static void addBaseNames(SchemaInfo schema, MetadataOutput outputs) throws ProviderException {
     ResultWriter results = outputs.getResults();
     results.setValue("BaseCatalogName", schema.getCatalog());
     results.setValue("BaseSchemaName", schema.getName());
     results.addRow();
  }
  
  /* procedure definition for SyncCSV */
  private static void addSyncCsvProcedure(SchemaInfo schema, MetadataOutput outputs) throws ProviderException {
    // Seven rows: five IN parameters, of which only SyncTable and SyncId are required and
    // non-nullable, then two RESULT_COLUMN rows.
    ResultWriter results = outputs.getResults();
    
    results.setValue("ParameterName", "SyncTable");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "false");
    results.setValue("IsRequired", "true");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "The name or ID of the sync table.");
    results.setValue("ProcedureName", "SyncCSV");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "SyncId");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "false");
    results.setValue("IsRequired", "true");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "The api sync id. Can be found in the setup flow when creating a new Sync API table, or from the synced table settings..");
    results.setValue("ProcedureName", "SyncCSV");
    addBaseNames(schema, outputs);
    
    // LocalPath, InputStream and FileData are three optional ways to supply the CSV. The
    // descriptions give their precedence, but this method only declares them and enforces nothing.
    // IsPath is set only on this row, and StreamInput only on the InputStream row.
    results.setValue("ParameterName", "LocalPath");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "The absolute path of the CSV file to sync.");
    results.setValue("ProcedureName", "SyncCSV");
    results.setValue("IsPath", "true");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "InputStream");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "binary");
    results.setValue("Description", "An instance of an input stream where CSV data is read from. Only used if LocalPath is not set.");
    results.setValue("ProcedureName", "SyncCSV");
    results.setValue("StreamInput", "true");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "FileData");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "Base64 string representation of the CSV content. Only used if LocalPath and InputStream are not set.");
    results.setValue("ProcedureName", "SyncCSV");
    addBaseNames(schema, outputs);
    
    // Direction RESULT_COLUMN marks Success and Details as output columns rather than inputs;
    // Success is a non-nullable bool and Details a nullable string.
    results.setValue("ParameterName", "Success");
    results.setValue("Direction", "RESULT_COLUMN");
    results.setValue("IsNullable", "false");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "bool");
    results.setValue("Description", "Indicates whether or not the operation was successful.");
    results.setValue("ProcedureName", "SyncCSV");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "Details");
    results.setValue("Direction", "RESULT_COLUMN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "Any extra details on the operation's execution.");
    results.setValue("ProcedureName", "SyncCSV");
    addBaseNames(schema, outputs);
  }
  
  /* procedure definition for UploadAttachment */
  private static void addUploadAttachmentProcedure(SchemaInfo schema, MetadataOutput outputs) throws ProviderException {
    ResultWriter results = outputs.getResults();
    
    // Eight rows: six IN parameters, of which RecordId, AttachmentFieldIdentifier and FileName are
    // required and non-nullable, then the same Success and Details result columns as SyncCSV.
    results.setValue("ParameterName", "RecordId");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "false");
    results.setValue("IsRequired", "true");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "The ID of the record where the attachment will be uploaded.");
    results.setValue("ProcedureName", "UploadAttachment");
    addBaseNames(schema, outputs);
    

    results.setValue("ParameterName", "AttachmentFieldIdentifier");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "false");
    results.setValue("IsRequired", "true");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "The name or ID of the attachment field that you will upload.");
    results.setValue("ProcedureName", "UploadAttachment");
    addBaseNames(schema, outputs);
    

    // The file content comes from one of three optional inputs laid out as in SyncCSV, while
    // FileName stays required whichever input is used.
    results.setValue("ParameterName", "LocalPath");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "The absolute location of the file to be read from.");
    results.setValue("ProcedureName", "UploadAttachment");
    results.setValue("IsPath", "true");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "InputStream");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "binary");
    results.setValue("Description", "An instance of an input stream where file data is read from. Only used if LocalPath is not set.");
    results.setValue("ProcedureName", "UploadAttachment");
    results.setValue("StreamInput", "true");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "FileData");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "If the LocalPath and FileStream inputs are empty, file data needs to be input encoded in base64.");
    results.setValue("ProcedureName", "UploadAttachment");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "FileName");
    results.setValue("Direction", "IN");
    results.setValue("IsNullable", "false");
    results.setValue("IsRequired", "true");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "The name of the file that you will upload.");
    results.setValue("ProcedureName", "UploadAttachment");
    addBaseNames(schema, outputs);

    results.setValue("ParameterName", "Success");
    results.setValue("Direction", "RESULT_COLUMN");
    results.setValue("IsNullable", "false");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "bool");
    results.setValue("Description", "Indicates whether or not the operation was successful.");
    results.setValue("ProcedureName", "UploadAttachment");
    addBaseNames(schema, outputs);
    
    results.setValue("ParameterName", "Details");
    results.setValue("Direction", "RESULT_COLUMN");
    results.setValue("IsNullable", "true");
    results.setValue("IsRequired", "false");
    results.setValue("DataTypeName", "string");
    results.setValue("Description", "Any extra details on the operation's execution.");
    results.setValue("ProcedureName", "UploadAttachment");
    addBaseNames(schema, outputs);
  }
  

  @Override
  public String getName() {
    return "";
  }
}
