/*
 * Uploads CSV data to a sync endpoint. The schema's other:baseid property and the SyncTable and
 * SyncId inputs form the URL path, and the body comes from a local file, a supplied InputStream or
 * the FileData string. The request is sent as text/csv and the connector is closed in every case.
 * Any exception from execute is passed to AttachmentDownloader.finish instead of being thrown
 * here.
 */
package JaldeVia;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class CsvImportOperation implements Operation {

	@Override
	public void execute(RequestContext asCall) throws OperationException {
		SessionContext connection = (SessionContext)asCall.getObject("connection");
		StatementRequest query    = (StatementRequest)asCall.getObject("query");
		
		SchemaInfo schema = resolveSchema(connection, query);
		String id = schema.getProperty("other:baseid");
		
		String table  = asCall.getString("SyncTable");
		String sync   = asCall.getString("SyncId");
		// Path segments go in order: base id, table, the literal "sync", then the sync id.
		String importUrl = AirtableJsonWriter.getClient().buildPath(new String[] { id, table, "sync", sync}).toString();
		
		InputStream is = openInput(asCall, connection);
		
		HttpRequest req = AirtableCatalog.createRequest(connection);
		req.setUrl(importUrl);
		req.setContentType("text/csv");
		req.setBodyStream(is);
		
		HttpConnector importReq = new HttpConnector(req);
		
		// Holds the failure from execute so that close still runs before the outcome is reported.
		Exception err = null;
		try {
			importReq.execute();
		} catch (Exception e) {
			err = e;
		} finally {
			importReq.close();
		}
		
		AttachmentDownloader.finish(asCall, err);

	}

	/**
	 * Retrieves the stream from which a new file should
	 * be uploaded. 
	 */
	private static InputStream openInput(RequestContext asCall, SessionContext si) throws OperationException {
		// Sources are tried in a fixed order: LocalPath wins even when a stream or FileData is
		// also given, then stream:InputStream, then FileData.
		String localPath = asCall.getString("LocalPath");
		
		if (!StringUtil.isNullOrEmpty(localPath)) {
			// The disk-access check runs before the file is opened.
			si.checkAccess("diskio", "SyncCSV");
						
			try {
				// Open failures are wrapped with the path and the cause in the message.
				return new FileInputStream(localPath);
			} catch (Exception e) {
				throw Exceptions.wrap(e, ErrorMessages.format("Could not open file [{0}]: {1}", localPath, StringUtil.describe(e)));
			}
		} else {
			Object inputSource = asCall.getObject("stream:InputStream");
			String inputStr = null;
			
			// A non-null object that is not an InputStream is rejected rather than falling through
			// to FileData.
			if (inputSource != null) {
				if (inputSource instanceof InputStream)
					return (InputStream)inputSource;
				throw ErrorMessages.exception("Invalid object provided for input stream!");
			} else {
				inputStr = asCall.getString("FileData");
				
				// Validate at least one of the necessary properties were included.
				if (!StringUtil.isNullOrEmpty(inputStr)) {
					return new ByteArrayInputStream(StringUtil.toBytes(inputStr));	
				} else {
					throw Exceptions.convert(
							ErrorMessages.builder("Either LocalPath, InputStream or FileData must be provided!")
								.withCode(393219).build());
				}
			}
		}
	}
	
	public static SchemaInfo resolveSchema(SessionContext si, StatementRequest queryFromStmt) throws OperationException {
		// Resolve the name of the connection's schema, falling back to the query's.
		
		String schemaName = si.getSchema();
		// The query's schema is used only when the connection's schema is null or empty and a
		// query exists.
		if ((StringUtil.isNullOrEmpty(schemaName)) && (queryFromStmt != null)) {
			try {
				schemaName = queryFromStmt.getTableName().getSchema();
			} catch (Exception e) {
				throw Exceptions.convert(e);
			}
		}

		SchemaInfo schema = AirtableCatalog.getSchemaInfo(si, si.getCatalog(), schemaName);
		if (schema == null) throw ErrorMessages.exception("The schema must be specified. Make sure you specify the schema in the query or connection.");
		
		return schema;
	}
	
	@Override
	public String getName() {
		return null;
	}

}
