/*
 * Handles a download-attachment action. It resolves the given table or attachments view, selects
 * the URL of the attachment row whose Internal_Id equals AttachmentId, and fetches that URL over
 * HTTP. The bytes go to a file at LocalPath, to a caller-supplied stream, or into FileData as
 * base64. The failures it handles, along with success, are reported through finish, which sets
 * Success and Details and completes the context.
 */
package JaldeVia;

import java.io.OutputStream;

public class AttachmentDownloader implements ActionHandler {
  @Override
  public void handle(RequestContext context) throws ProviderException {
    SessionContext session = (SessionContext) context.getObject("connection");
    String filePath = context.getString("LocalPath");
    OutputStream outputStream = (OutputStream) context.getObject("stream:FileStream");
    boolean ownsStream = false;
    // A non-empty LocalPath replaces any stream passed in "stream:FileStream". The handler opens
    // that file itself and is then responsible for closing it; if opening fails, the failure is
    // reported and nothing is queried.
    if (!StringUtil.isNullOrEmpty(filePath)) {
      session.setActivity("diskio", "DownloadAttachment");
      try {
        outputStream = FileStreams.open(context, filePath, FileStreams.CREATE, false);
        ownsStream = true;
      } catch (Exception exception) {
        finish(context, exception);
        return;
      }
    }
    String catalog = session.getCatalog();
    // SchemaIdentifier overrides the session's default schema. Without any schema, the table is
    // resolved by name alone.
    String schema = StringUtil.defaultIfNull(context.getString("SchemaIdentifier"), session.getSchema());
    String table = context.getString("TableIdentifier");
    String attachmentId = context.getString("AttachmentId");
    CatalogEntry tableSettings;
    if (!StringUtil.isNullOrEmpty(schema)) {
      tableSettings = AirtableCatalog.resolveConnectionSettings(session, session.getCatalog(), schema, table, true, false);
    }else{
      tableSettings =AirtableCatalog.resolveConnectionSettings(session, table, true);
    }    
    // A VIEW is accepted only if it resolves to the attachments source type. A base table is
    // redirected to its companion table in the same schema, so table "Tasks" is read from
    // "Tasks_Attachments".
    if (StringUtil.equalsIgnoreCase("VIEW", tableSettings.getTableType())) {
        if (AirtableJsonWriter.resolveTableType(tableSettings) != AirtableJsonWriter.SourceType.ATTACHMENTS) {
    			ProviderException pe = ErrorFactory.create(
    					"Invalid table identifier. Specify a table or an attachments view of the table.");
    			finish(context, pe);
    			return;
    		}
    } else {
        tableSettings = AirtableCatalog.resolveConnectionSettings(session, catalog, tableSettings.getSchema(), table + "_Attachments", true, false);
    }
	String dbName = tableSettings.getSchema();
    String tableName = tableSettings.getTableName();
    // Builds SELECT URL FROM catalog.schema.table WHERE Internal_Id = <AttachmentId as a string
    // value>, then runs its SQL text.
    QueryStatement selectStatement = new SelectStatement(null);
    selectStatement.setTable(TableName.create(catalog, dbName, tableName));
    selectStatement.setFilter(new FilterExpression(
            new ColumnReference("Internal_Id"), ComparisonOperator.EQUAL, new ColumnExpression(
                    ValueType.STRING, attachmentId)));
    ExpressionList columns = new ExpressionList<>();
    columns.add(new ColumnReference("URL"));
    selectStatement.setColumns(columns);
    Record[] rows = AirtableQuery.execute(selectStatement.toString(), session);
    if (rows.length == 0) {
      ProviderException pe =ErrorFactory.create(
              "The attachment could not be found. Please check that the input values have been specified correctly.");
      finish(context, pe);
      return;
    }
    // Only the first matching row's URL is used.
    String url = rows[0].getValue("URL");
    AttachmentRequest request = AirtableCatalog.createRequest(session);
    request.setUrl(url);
    HttpConnector query = new HttpConnector(request);
    OutputBuffer buffer = null;
    // Without an output stream, the response is buffered in memory and returned base64-encoded in
    // FileData. Otherwise the HTTP response is written straight to the stream and FileData is not
    // set.
    if (outputStream == null) {
      buffer = new OutputBuffer();
      query.setOutput(buffer);
    } else {
      request.setOutputStream(outputStream);
    }
    // The error is held rather than reported at once, so that the connector and any stream this
    // handler opened are closed before finish runs.
    Exception e = null;
    try {
      query.execute();
      if (buffer != null) {
        context.put("FileData", StringUtil.encodeBase64(buffer.toByteArray()));
      }
    } catch (Exception ex) {
      e = ex;
    } finally {
      query.close();
    }
    // Only a stream opened here from LocalPath is closed; a stream supplied by the caller is left
    // open. Errors while closing are ignored.
    if (ownsStream) {
      try {
        outputStream.close();
      } catch (Exception ex2) {

      }
    }
    finish(context, e);
  }

  /**
   * Success is the string form of whether ex is null. Details holds the escaped stack trace on
   * failure and is null on success. complete is called on every path through this method.
   */
  public static void finish(RequestContext context, Exception ex) throws ProviderException {
    boolean success = ex == null;
    context.put("Success", StringUtil.booleanToString(success));
    context.put("Details", success ? null : StringUtil.escape(StringUtil.stackTrace(ex)));
    context.complete();
  }

  @Override
  public String getName() {
    return null;
  }
}
