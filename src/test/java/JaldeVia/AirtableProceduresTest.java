package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AirtableProceduresTest {
  private final List<String> sent = new ArrayList<>();
  private final AirtableLogger logger = new AirtableLogger((channel, m, replyTo) ->
      sent.add(channel + "|" + m.get("script") + "|" + m.get("type") + "|" + m.get("message") + "|" + m.get("timestamp")));

  private final AirtableStubServer server = start();
  private final String baseId = server.addBase("Sales");

  private static AirtableStubServer start() {
    try {
      AirtableStubServer s = AirtableStubServer.start();
      s.tokens.put("tok", null);
      return s;
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @AfterEach
  void reset() {
    LogSettings.channel = null;
    server.close();
  }

  private RequestContext call(String token, String schema) {
    RequestContext call = new RequestContext();
    SessionContext session = new SessionContext(Map.of("AuthScheme", "PersonalAccessToken", "OAuthAccessToken", token, "PathDelimiter", "."));
    session.set("Schema", schema);
    call.setObject("connection", session);
    return call;
  }

  // each base gets the SyncCSV and UploadAttachment parameters; the information schema none
  @Test
  void procedureParametersPerBase() throws Exception {
    server.addBase("HR");
    RequestContext call = call("tok", "");
    new AirtableProcedures().writeParameters(call);
    List<Map<String, String>> rows = call.getRows();
    assertEquals(30, rows.size());
    assertEquals(Map.of("ParameterName", "SyncTable", "Direction", "IN", "IsNullable", "false", "IsRequired", "true",
        "DataTypeName", "string", "Description", "The name or ID of the sync table.", "ProcedureName", "SyncCSV",
        "BaseCatalogName", "Airtable", "BaseSchemaName", "Sales"), rows.get(0));
    assertEquals("InputStream binary true", rows.get(3).get("ParameterName") + " " + rows.get(3).get("DataTypeName") + " " + rows.get(3).get("StreamInput"));
    assertEquals("UploadAttachment FileName HR", rows.get(27).get("ProcedureName") + " " + rows.get(27).get("ParameterName") + " " + rows.get(27).get("BaseSchemaName"));
    assertEquals("RESULT_COLUMN", rows.get(29).get("Direction"));
  }

  @Test
  void procedureParametersFailWhenTheBasesCantBeRead() {
    ProviderException e = assertThrows(ProviderException.class, () -> new AirtableProcedures().writeParameters(call("bad", "")));
    assertTrue(e.getMessage().startsWith("Failed to retrieve information about the specified schema. [401]"), e.getMessage());
  }

  // an error goes out as an "error" entry (SQL state and message) and a "debug" entry with the stack
  @Test
  void loggerSendsErrorAndStackTrace() {
    LogSettings.channel = "log";
    DriverException ex = new DriverException("Bad table", new IllegalStateException("inner cause"));
    ex.setSqlState("42S02");
    logger.logErrorDetails("scripts\\tables.rsd", "Select", ex);
    assertEquals(2, sent.size());
    String[] error = sent.get(0).split("\\|");
    assertEquals("log", error[0]);
    assertEquals("~/scripts/tables.rsd", error[1]);
    assertEquals("error", error[2]);
    assertEquals("Select \n42S02: Bad table", error[3]);
    assertTrue(error[4].matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"), error[4]);
    assertTrue(sent.get(1).contains("|debug|StackTrace: "));
    assertTrue(sent.get(1).contains("InnerException: inner cause"));
  }

  private static String b64(String text) {
    return java.util.Base64.getEncoder().encodeToString(text.getBytes());
  }

  private String fields(String tableId, int i) {
    return server.records.get(tableId).get(i).getAsJsonObject("fields").toString();
  }

  // the CSV from LocalPath, a stream or FileData is posted to the sync URL and upserted
  @Test
  void syncCsvUpsertsRows() throws Exception {
    String tbl = server.addTable(baseId, "Leads", "Name:singleLineText", "City:singleLineText");
    server.addRecord(baseId, tbl, "{\"Name\":\"Ann\",\"City\":\"Oslo\"}");
    java.nio.file.Path csv = java.nio.file.Files.writeString(java.nio.file.Files.createTempFile("leads", ".csv"), "Name,City\r\nAnn,Rome\r\nBob,\"Paris, \"\"FR\"\"\"\r\n");
    RequestContext c = call("tok", "Sales");
    c.set("SyncTable", "Leads");
    c.set("SyncId", "syn1");
    c.set("LocalPath", csv.toString());
    new CsvImportOperation().execute(c);
    assertEquals("true", c.getRows().get(0).get("Success"));
    assertTrue(server.requests.contains("POST /api.airtable.com/v0/" + baseId + "/Leads/sync/syn1 " + java.nio.file.Files.readString(csv)));
    c = call("tok", "Sales");
    c.set("SyncTable", tbl);
    c.set("SyncId", "syn1");
    c.setObject("stream:InputStream", new java.io.ByteArrayInputStream("Name\nCid".getBytes()));
    new CsvImportOperation().execute(c);
    c.setObject("stream:InputStream", null);
    c.set("FileData", b64("City,Name\nBonn,Cid"));
    new CsvImportOperation().execute(c);
    assertEquals(3, server.records.get(tbl).size());
    String name = server.fieldId(baseId, tbl, "Name"), city = server.fieldId(baseId, tbl, "City");
    assertEquals("{\"" + name + "\":\"Ann\",\"" + city + "\":\"Rome\"}", fields(tbl, 0));
    assertEquals("{\"" + name + "\":\"Bob\",\"" + city + "\":\"Paris, \\\"FR\\\"\"}", fields(tbl, 1));
    assertEquals("{\"" + name + "\":\"Cid\",\"" + city + "\":\"Bonn\"}", fields(tbl, 2));
  }

  @Test
  void syncCsvErrors() throws Exception {
    server.addTable(baseId, "Leads", "Name:singleLineText");
    RequestContext c = call("tok", "Sales");
    c.set("SyncTable", "Leads");
    c.set("SyncId", "syn1");
    c.set("FileData", b64("Nope\nx"));
    new CsvImportOperation().execute(c);
    assertEquals("false", c.getRows().get(0).get("Success"));
    assertTrue(c.getRows().get(0).get("Details").contains("[422] INVALID_CSV: Unknown field name: \\\"Nope\\\""), c.getRows().get(0).get("Details"));
    c.set("FileData", null);
    OperationException e = assertThrows(OperationException.class, () -> new CsvImportOperation().execute(c));
    assertEquals("Either LocalPath, InputStream or FileData must be provided! 393219", e.getMessage() + " " + e.getCode());
    c.set("LocalPath", "/no/such.csv");
    e = assertThrows(OperationException.class, () -> new CsvImportOperation().execute(c));
    assertTrue(e.getMessage().startsWith("Could not open file [/no/such.csv]: "), e.getMessage());
    for (String schema : new String[] {"", null}) {
      e = assertThrows(OperationException.class, () -> new CsvImportOperation().execute(call("tok", schema)));
      assertTrue(e.getMessage().startsWith("The schema must be specified."), e.getMessage());
    }
  }

  // the file from LocalPath, a stream or FileData becomes an attachment of the record
  @Test
  void uploadAttachmentAddsFileToRecord() throws Exception {
    String tbl = server.addTable(baseId, "Tasks", "Name:singleLineText", "Files:multipleAttachments");
    String rec = server.addRecord(baseId, tbl, "{\"Name\":\"T1\"}");
    java.nio.file.Path png = java.nio.file.Files.write(java.nio.file.Files.createTempFile("pic", ".png"), new byte[] {1, 2, 3});
    RequestContext c = call("tok", "Sales");
    c.set("RecordId", rec);
    c.set("AttachmentFieldIdentifier", "Files");
    c.set("LocalPath", png.toString());
    c.set("FileName", "pic.png");
    new UploadAttachmentCommand().execute(c);
    c.set("LocalPath", null);
    c.setObject("stream:InputStream", new java.io.ByteArrayInputStream("hello".getBytes()));
    c.set("FileName", "notes.txt");
    new UploadAttachmentCommand().execute(c);
    assertEquals("[{Success=true}, {Success=true}]", c.getRows().toString());
    com.google.gson.JsonArray files = server.records.get(tbl).get(0).getAsJsonObject("fields").getAsJsonArray(server.fieldId(baseId, tbl, "Files"));
    assertEquals("pic.png image/png 3|notes.txt text/plain 5", files.get(0).getAsJsonObject().get("filename").getAsString() + " "
        + files.get(0).getAsJsonObject().get("type").getAsString() + " " + files.get(0).getAsJsonObject().get("size") + "|"
        + files.get(1).getAsJsonObject().get("filename").getAsString() + " " + files.get(1).getAsJsonObject().get("type").getAsString()
        + " " + files.get(1).getAsJsonObject().get("size"));
  }

  @Test
  void uploadAttachmentErrors() throws Exception {
    String tbl = server.addTable(baseId, "Tasks", "Name:singleLineText");
    RequestContext c = call("tok", "Sales");
    c.set("RecordId", server.addRecord(baseId, tbl, "{\"Name\":\"T1\"}"));
    c.set("AttachmentFieldIdentifier", "Name");
    c.set("FileName", "a.txt");
    OperationException e = assertThrows(OperationException.class, () -> new UploadAttachmentCommand().execute(c));
    assertEquals("Either LocalPath, InputStream or FileData must be provided!", e.getMessage());
    c.set("FileData", b64("x"));
    new UploadAttachmentCommand().execute(c);
    assertEquals("false", c.getRows().get(0).get("Success"));
    assertEquals("[422] INVALID_ATTACHMENT_FIELD: Field \"Name\" is not an attachment field", c.getRows().get(0).get("Details"));
    for (String schema : new String[] {"", null}) {
      e = assertThrows(OperationException.class, () -> new UploadAttachmentCommand().execute(call("tok", schema)));
      assertTrue(e.getMessage().startsWith("The schema must be specified."), e.getMessage());
    }
  }

  private String tasksWithAttachment(String base, String att) {
    String tbl = server.addTable(base, "Tasks", "Name:singleLineText", "Files:multipleAttachments");
    server.files.put(att, "hello".getBytes());
    server.addRecord(base, tbl, "{\"Name\":\"T0\"}");
    server.addRecord(base, tbl, "{\"Name\":\"T1\",\"Files\":[{\"id\":\"" + att + "\",\"url\":\"" + server.getUrl()
        + "/attachments/" + att + "/a.txt\",\"filename\":\"a.txt\",\"size\":5,\"type\":\"text/plain\"}]}");
    return tbl;
  }

  // the attachment found in the table's _Attachments view goes to LocalPath, the stream or FileData
  @Test
  void downloadAttachment() throws Exception {
    tasksWithAttachment(baseId, "att1");
    tasksWithAttachment(server.addBase("Other"), "att2");
    RequestContext c = call("tok", "Sales");
    c.set("TableIdentifier", "Tasks");
    c.set("AttachmentId", "att1");
    new AttachmentDownloader().handle(c);
    java.nio.file.Path file = java.nio.file.Files.createTempFile("att", ".txt");
    c.set("LocalPath", file.toString());
    new AttachmentDownloader().handle(c);
    assertEquals("hello", java.nio.file.Files.readString(file));
    c.set("LocalPath", null);
    c.set("TableIdentifier", "Tasks_Attachments");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    c.setObject("stream:FileStream", out);
    new AttachmentDownloader().handle(c);
    assertEquals("hello", out.toString());
    c.setObject("stream:FileStream", null);
    c.set("TableIdentifier", "Tasks");
    c.set("AttachmentId", "att2");
    c.set("SchemaIdentifier", "Other");
    new AttachmentDownloader().handle(c);
    assertEquals("[{FileData=aGVsbG8=, Success=true, Details=null}, {Success=true, Details=null}, {Success=true, Details=null}, {FileData=aGVsbG8=, Success=true, Details=null}]", c.getRows().toString());
  }

  @Test
  void downloadAttachmentErrors() throws Exception {
    String tbl = tasksWithAttachment(baseId, "att1");
    server.addView(baseId, tbl, "Grid", "grid");
    RequestContext c = call("tok", "Sales");
    c.set("TableIdentifier", "Tasks");
    c.set("AttachmentId", "att9");
    new AttachmentDownloader().handle(c);
    c.set("TableIdentifier", "Tasks.Grid");
    new AttachmentDownloader().handle(c);
    assertEquals("false", c.getRows().get(0).get("Success"));
    assertTrue(c.getRows().get(0).get("Details").contains("The attachment could not be found. Please check"), c.getRows().get(0).get("Details"));
    assertTrue(c.getRows().get(1).get("Details").contains("Invalid table identifier. Specify a table"), c.getRows().get(1).get("Details"));
  }

  @Test
  void loggerRules() {
    logger.logMessage("info", "no channel yet");
    LogSettings.channel = "log";
    logger.logError("Op", new AbortException("stopped"));
    logger.logMessage("info", "");
    assertTrue(sent.isEmpty());
    ConnectorException ce = new ConnectorException(7, "Drive failed");
    ce.setDetails("quota");
    logger.logErrorDetails("/a.rsd", null, ce);
    assertEquals("log|~/a.rsd|error|7: Drive failed \nquota", sent.get(0).substring(0, sent.get(0).lastIndexOf('|')));
    sent.clear();
    logger.logError("Op", new java.io.IOException("disk"));
    assertTrue(sent.get(0).startsWith("log|~/|error|Op \nIOException: disk|"));
  }
}
