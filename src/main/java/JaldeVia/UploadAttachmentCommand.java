/*
 * Uploads a file to an Airtable record's attachment field. execute reads the base, record, field
 * and file inputs from the request context and base64-encodes the content when it comes from a
 * path or a stream. It then posts a JSON body with the content type, file data and file name to
 * the content upload endpoint. A request failure is reported through the Success and Details
 * outputs rather than thrown, and the outputs are pushed once at the end. resolveBaseId maps the
 * connection's or query's schema to the base id stored on that schema.
 */
package JaldeVia;

import java.io.InputStream;

public class UploadAttachmentCommand extends AirtableJsonWriter implements OperationHandler {

    @Override
    public void execute(final RequestContext ctx) throws OperationException {

        this.initialize(ctx);

        String localPath;
        InputStream is;
        String fileData;
        String finalFileData;
        String fileName;

        final SessionContext connection = (SessionContext) ctx.getObject("connection");
        connection.logOperation("diskio", "UploadAttachment");

        final StatementRequest query = (StatementRequest) ctx.getObject("query");

        // This is resolved before the inputs are read, so a missing schema fails the command with
        // an exception instead of a Success=false output.
        String baseId = resolveBaseId(connection, query);

        // RecordId
        String recordId = ctx.getInput("RecordId");

        // AttachmentFieldIdentifier
        String attachmentField = ctx.getInput("AttachmentFieldIdentifier");

        String targetUrl = buildUrl(baseId, recordId, attachmentField);

        // LocalPath
        localPath = ctx.getInput("LocalPath");

        // stream:InputStream
        is = (InputStream) ctx.getObject("stream:InputStream");

        // FileData
        fileData = ctx.getInput("FileData");

        // FileName
        fileName = ctx.getInput("FileName");

        // The file content comes from the first source given: local file, stream or inline data
        if(!StringUtil.isNullOrEmpty(localPath)) {
            // A local path takes precedence even when a stream or FileData is also given. Path and
            // stream content are base64-encoded, while FileData is sent unchanged.
            finalFileData = StringUtil.encodeBase64(StringUtil.readFile(ctx, localPath));
        }
        else if(is != null) {
            finalFileData = StringUtil.encodeBase64(StringUtil.readAll(is));
        }
        else if(!StringUtil.isNullOrEmpty(fileData)) {
            finalFileData = fileData;
        }
        else {
            // This is thrown before any request is built, so no output is set or pushed.
            throw Errors.invalidInput("Either LocalPath, InputStream or FileData must be provided!");
        }


        HttpRequest request = AirtableCatalog.createRequest(connection);
        request.setUrl(targetUrl);

        request.setContentType("application/json");
        HttpConnector connector = new HttpConnector(request);

        connector.setResponseHandler(new JsonResponseHandler());

        final JsonBuilder body = new JsonBuilder();
        // The MIME type is looked up from the file name's extension. For example, report.pdf
        // passes the extension pdf to getMimeType.
        body.set("/json/contentType", StringUtil.getMimeType(StringUtil.getExtension(fileName)), JsonValueType.STRING);
        body.set("/json/file", finalFileData, JsonValueType.STRING);
        body.set("/json/filename", fileName, JsonValueType.STRING);

        connector.setBody(body.toString());

        try {

            connector.execute();
            // Only exceptions from execute become outputs. Errors while building the request or
            // body above still propagate.
            ctx.setOutput("Success", "true");
        } catch(Exception ex) {
            ctx.setOutput("Success", "false");
            ctx.setOutput("Details", StringUtil.describe(ex));
        } finally {
            // The connector is closed on both paths before the outputs are pushed.
            connector.close();
        }


        ctx.pushOutput();
    }

    private String buildUrl(String baseId, String recordId, String attachmentField) throws OperationException {

        final UrlBuilder urlBuilder = new UrlBuilder("https://content.airtable.com/v0/");
        // The segments are appended in order, giving base, record, field and then uploadAttachment
        // under the v0 root.
        urlBuilder.appendPaths(new String[] { baseId, recordId, attachmentField, "uploadAttachment"});

        return urlBuilder.toString();
    }

    public static String resolveBaseId(SessionContext connection, StatementRequest query) throws OperationException {

        // The connection's schema wins. The query table's schema is used only when the connection
        // has none and a query was supplied.
        String schemaName = connection.getSchema();

        if(StringUtil.isNullOrEmpty(schemaName) && query != null) {

            try {
                schemaName = query.getTable().getSchema();
            } catch(Exception ex) {
                // Failures reading the table's schema are rethrown through ExceptionWrapper.wrap.
                throw ExceptionWrapper.wrap(ex);
            }
        }

        SchemaInfo schema = AirtableCatalog.resolveSchema(connection, connection.getCatalog(), schemaName);

        if(schema != null) {
            // The base id is read from the schema's other:baseid property.
            return schema.getProperty("other:baseid");

        } else {
            // Reached whenever resolveSchema returns null.
            throw Errors.invalidInput("The schema must be specified. Make sure you specify the schema in the query or connection.");
        }
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

}
