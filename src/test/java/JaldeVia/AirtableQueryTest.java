package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AirtableQueryTest
{
    AirtableStubServer server;
    String base;
    String tasks;

    @BeforeEach
    void start() throws Exception
    {
        server = AirtableStubServer.start();
        base = server.addBase("Projects");
        tasks = server.addTable(base, "Tasks", "Name:singleLineText", "Hours:number", "Tags:multipleSelects", "Total:formula");
        server.tokens.put("tok", null);
    }

    @AfterEach
    void stop()
    {
        server.close();
    }

    SessionContext session(String... props)
    {
        Map<String, String> p = new HashMap<>(Map.of("OAuthAccessToken", "tok"));
        for (int i = 0; i < props.length; i += 2)
            p.put(props[i], props[i + 1]);
        return new SessionContext(p);
    }

    String add(String name, int hours)
    {
        return server.addRecord(base, tasks, "{\"Name\":\"" + name + "\",\"Hours\":" + hours + "}");
    }

    /** The requests the server got, decoded, that contain the text. */
    List<String> sent(String part)
    {
        return server.requests.stream().map(r -> URLDecoder.decode(r, StandardCharsets.UTF_8)).filter(r -> r.contains(part)).toList();
    }

    Record[] run(String sql, SessionContext s) throws Exception
    {
        return AirtableQuery.execute(sql, s);
    }

    @Test
    void selectPagesAndFilters() throws Exception
    {
        String a = add("a", 3);
        add("b", 1);
        add("c", 5);
        add("d", 2);
        add("e", 4);
        Record[] rows = run("SELECT * FROM [Projects].[Tasks]", session("PageSize", "2"));
        assertEquals(5, rows.length);
        assertEquals(3, sent("/v0/" + base + "/" + tasks + "?").size(), "three pages of two");
        assertEquals(1, sent("offset=itr4").size());
        assertEquals("a", rows[0].getValue("Name"));
        assertEquals(base, rows[4].getValue("BaseId"));
        assertEquals(tasks, rows[4].getValue("TableId"));
        assertTrue(sent("returnFieldsByFieldId=true").size() > 0);

        Record[] one = run("SELECT Name, Hours FROM [Projects].[Tasks] WHERE Internal_Id = '" + a + "'", session());
        assertEquals(1, one.length);
        assertEquals("3", one[0].getValue("Hours"));
        assertEquals(1, sent("GET /api.airtable.com/v0/" + base + "/" + tasks + "/" + a + "?").size());

        String hours = server.fieldId(base, tasks, "Hours");
        Record[] sorted = run("SELECT Name FROM [Projects].[Tasks] ORDER BY Hours DESC LIMIT 3", session());
        assertEquals(List.of("c", "e", "a"), List.of(sorted).stream().map(r -> r.getValue("Name")).toList());
        assertEquals(1, sent("sort[0][field]=" + hours + "&sort[0][direction]=desc&maxRecords=3").size());

        DriverException big = assertThrows(DriverException.class, () -> run("SELECT * FROM [Projects].[Tasks]", session("PageSize", "101")));
        assertEquals("Maximum allowed page size is 100.", big.getMessage());
    }

    @Test
    void viewsAndDisplayText() throws Exception
    {
        add("a", 3);
        String view = server.addView(base, tasks, "Open", "grid", server.fieldId(base, tasks, "Name"));
        Record[] rows = run("SELECT * FROM [Projects].[Tasks.Open]", session());
        assertEquals(1, sent("view=" + view).size());
        assertEquals("a", rows[0].getValue("Name"));
        assertFalse(rows[0].getValues().containsKey("Hours"), "a view has the columns it shows");

        run("SELECT Name FROM [Projects].[Tasks]", session("DisplayValue", "DisplayText", "Locale", "de-DE"));
        assertEquals(1, sent("cellFormat=string&userLocale=de-DE&timeZone=").size());
    }

    @Test
    void whereOnOtherColumnsFiltersTheRowsRead() throws Exception
    {
        add("a", 3);
        add("b", 0);
        add("c", 1);
        Record[] rows = run("SELECT Name FROM [Projects].[Tasks] WHERE Hours > 2", session());
        assertEquals(1, rows.length);
        assertEquals("a", rows[0].getValue("Name"));
        // a LIMIT (and ORDER BY) beside a condition the service can't filter by are applied to the rows read
        assertEquals("c", run("SELECT Name FROM [Projects].[Tasks] WHERE Hours < 2 ORDER BY Hours DESC LIMIT 1", session())[0].getValue("Name"));
        assertThrows(ProviderException.class, () -> run("SELECT Nope FROM [Projects].[Tasks]", session()));
    }

    @Test
    void viewsAndStandardTables() throws Exception
    {
        String files = server.addTable(base, "Files", "Title:singleLineText", "Docs:multipleAttachments", "Owner:singleCollaborator");
        server.addRecord(base, files, "{\"Title\":\"none\"}");
        String r1 = server.addRecord(base, files, "{\"Title\":\"t\",\"Docs\":[{\"id\":\"att1\",\"url\":\"u1\",\"filename\":\"a.txt\",\"size\":3},"
            + "{\"id\":\"att2\",\"url\":\"u2\"}],\"Owner\":{\"id\":\"usr1\",\"email\":\"ann@x.org\",\"name\":\"Ann\"}}");
        Record[] att = run("SELECT * FROM [Projects].[Files_Attachments]", session());
        assertEquals(1, att.length, "the item without a filename is left out");
        assertEquals("att1", att[0].getValue("Internal_Id"));
        assertEquals(r1, att[0].getValue("RecordId"));
        assertEquals("a.txt", att[0].getValue("Filename"));
        assertEquals(1, run("SELECT * FROM [Projects].[Files_Attachments]", session("PageSize", "1")).length, "a page without attachments");
        assertEquals("ann@x.org", run("SELECT Email FROM [Projects].[Files_Collaborators]", session())[0].getValue("Email"));

        server.comments.put(r1, com.google.gson.JsonParser.parseString("[{\"id\":\"com1\",\"text\":\"hi\",\"author\":{\"email\":\"ann@x.org\"}}]").getAsJsonArray());
        Record[] comments = run("SELECT * FROM [Projects].[Comments] WHERE TableName = 'Files' AND RecordId = '" + r1 + "'", session());
        assertEquals("hi", comments[0].getValue("Text"));
        assertEquals("ann@x.org", comments[0].getValue("AuthorEmail"));
        assertEquals("Files", comments[0].getValue("TableName"));
        assertEquals(1, sent("/v0/" + base + "/" + files + "/" + r1 + "/comments").size());
        ProviderException noTable = assertThrows(ProviderException.class, () -> run("SELECT * FROM [Projects].[Comments]", session()));
        assertEquals("The query requires TableName in the where clause.", noTable.getMessage());

        String who = "\"grantedByUserId\":\"usr0\",\"permissionLevel\":\"edit\",\"userId\":";
        server.bases.get(base).add("individualCollaborators", com.google.gson.JsonParser.parseString(
            ("{\"baseCollaborators\":[{" + who + "\"usr1\",\"email\":\"ann@x.org\"}],\"workspaceCollaborators\":[{" + who + "\"usr2\",\"email\":\"bob@x.org\"}]}")));
        Record[] people = run("SELECT * FROM [Information].[IndividualCollaborators] WHERE BaseId = '" + base + "'", session());
        assertEquals(List.of("ann@x.org:false", "bob@x.org:true"), List.of(people).stream().map(r -> r.getValue("UserEmail") + ":" + r.getValue("IsAccessedFromWorkspace")).toList());
        assertEquals("Projects", run("SELECT Name FROM [Information].[Bases]", session())[0].getValue("Name"));
        assertEquals(2, run("SELECT Name FROM [Information].[Tables] WHERE BaseId = '" + base + "'", session()).length);

        for (int i = 1; i <= 3; i++)
            server.groups.add(com.google.gson.JsonParser.parseString("{\"id\":\"grp" + i + "\",\"displayName\":\"G" + i + "\",\"members\":[{\"value\":\"usr1\"}]}"));
        assertEquals(3, run("SELECT * FROM [Information].[Groups]", session("PageSize", "2")).length);
        assertEquals(1, sent("/airtable.com/scim/v2/Groups?count=2&startIndex=3").size());
        assertEquals("usr1", run("SELECT * FROM [Information].[GroupMembers] WHERE GroupId = 'grp2'", session())[0].getValue("Id"));
    }

    @Test
    void insertInBatchesAndUpdate() throws Exception
    {
        Record[] rows = run("INSERT INTO [Projects].[Tasks] (Name, Hours, Tags) VALUES ('a', 1, 'x,y'), ('b', 2, 'z'), ('c', 3, NULL)", session("BatchSize", "2"));
        assertEquals(3, rows.length);
        assertEquals(2, sent("POST /api.airtable.com/v0/" + base + "/" + tasks).size(), "batches of two");
        assertEquals("true", rows[0].getValue("Success"));
        assertEquals("1", rows[0].getValue("AffectedRows"));
        String id = rows[0].getValue("Internal_Id");
        assertEquals("[\"x\",\"y\"]", server.records.get(tasks).get(0).getAsJsonObject("fields").get(server.fieldId(base, tasks, "Tags")).toString());
        assertTrue(sent("\"fields\":{\"" + server.fieldId(base, tasks, "Name") + "\":\"a\"").size() > 0, "fields by id");

        Record[] updated = run("UPDATE [Projects].[Tasks] SET Hours = 7 WHERE Internal_Id = '" + id + "'", session());
        assertEquals(id, updated[0].getValue("Internal_Id"));
        assertEquals(1, sent("PATCH /api.airtable.com/v0/" + base + "/" + tasks + " {\"records\":[{").stream().filter(r -> r.contains("\"id\":\"" + id + "\"")).count());
        assertEquals("7", run("SELECT Hours FROM [Projects].[Tasks] WHERE Internal_Id = '" + id + "'", session())[0].getValue("Hours"));
    }

    @Test
    void writeRules() throws Exception
    {
        DriverException computed = assertThrows(DriverException.class,
            () -> run("INSERT INTO [Projects].[Tasks] (Name, CreatedTime) VALUES ('a', '2024-01-01')", session()));
        assertEquals("Field CreatedTime cannot accept a value because the field is computed", computed.getMessage());

        DriverException required = assertThrows(DriverException.class,
            () -> run("INSERT INTO [Projects].[Comments] (RecordId, Text) VALUES ('rec1', 'hi')", session()));
        assertEquals("A value is required for TableName.", required.getMessage());

        Record[] refused = run("INSERT INTO [Projects].[Tasks] (Name, Total) VALUES ('a', '1'), ('b', '2')", session());
        assertEquals(2, refused.length);
        assertEquals("false", refused[1].getValue("Success"));
        assertEquals("422", refused[1].getValue("ErrorStatusCode"));
        assertTrue(refused[1].getValue("ErrorMessage").contains("cannot accept a value because the field is computed"));
    }

    @Test
    void writeComments() throws Exception
    {
        String a = add("a", 1);
        String where = " WHERE TableName = 'Tasks' AND RecordId = '" + a + "'";
        Record[] added = run("INSERT INTO [Projects].[Comments] (TableName, RecordId, Text) VALUES ('Tasks', '" + a + "', 'Call on Monday')", session());
        String id = added[0].getValue("Id");
        assertEquals("true 1", added[0].getValue("Success") + " " + added[0].getValue("AffectedRows"));
        assertEquals(1, sent("POST /api.airtable.com/v0/" + base + "/" + tasks + "/" + a + "/comments {\"text\":\"Call on Monday\"}").size());
        assertEquals(id, run("SELECT Id FROM [Projects].[Comments]" + where, session())[0].getValue("Id"));
        assertEquals(id, run("UPDATE [Projects].[Comments] SET Text = 'Tuesday'" + where + " AND Id = '" + id + "'", session())[0].getValue("Id"));
        assertEquals("Tuesday", run("SELECT Text FROM [Projects].[Comments]" + where, session())[0].getValue("Text"));
        assertEquals(id, run("DELETE FROM [Projects].[Comments]" + where + " AND Id = '" + id + "'", session())[0].getValue("Id"));
        assertEquals(0, run("SELECT * FROM [Projects].[Comments]" + where, session()).length);

        DriverException noText = assertThrows(DriverException.class,
            () -> run("INSERT INTO [Projects].[Comments] (TableName, RecordId) VALUES ('Tasks', '" + a + "')", session()));
        assertEquals("A value is required for Text.", noText.getMessage());
        DriverException noId = assertThrows(DriverException.class, () -> run("DELETE FROM [Projects].[Comments]" + where, session()));
        assertEquals("The statement requires Id = value in the where clause.", noId.getMessage());
    }

    @Test
    void deleteById() throws Exception
    {
        String a = add("a", 1);
        add("b", 2);
        Record[] rows = run("DELETE FROM [Projects].[Tasks] WHERE Internal_Id = '" + a + "'", session());
        assertEquals(a, rows[0].getValue("Internal_Id"));
        assertEquals(1, server.records.get(tasks).size());
        assertEquals(1, sent("DELETE /api.airtable.com/v0/" + base + "/" + tasks + "/" + a).size());
    }

    @Test
    void readOnlyForViews() throws Exception
    {
        server.addView(base, tasks, "Open", "grid");
        SessionContext s = session();
        assertTrue(ReadOnlyCheck.isReadOnly(s, new StatementRequest(SqlParser.parse("SELECT * FROM [Projects].[Tasks.Open]"))));
        assertFalse(ReadOnlyCheck.isReadOnly(s, new StatementRequest(SqlParser.parse("SELECT * FROM [Projects].[Tasks]"))));
        assertFalse(ReadOnlyCheck.isReadOnly(s, new StatementRequest(SqlParser.parse("DELETE FROM [Projects].[Tasks.Open] WHERE Internal_Id = 'x'"))));
        CommandContext view = new CommandContext(new StatementRequest(SqlParser.parse("SELECT * FROM [Projects].[Tasks_Attachments]")));
        assertEquals(ColumnDecorator.READ_ONLY, new ReadOnlyCheck().getFlags(s, view));
    }

    @Test
    void bulkOperations() throws Exception
    {
        SessionContext s = session();
        BulkOperationsProvider p = new BulkOperationsProvider();
        assertArrayEquals(new String[] { "BULK_INSERT", "BULK_UPDATE", "BULK_DELETE" }, p.getSupportedOperations(s, null, null, "Projects", "Tasks"));
        assertEquals(0, p.getSupportedOperations(s, null, null, "Projects", "Tasks_Attachments").length);
        assertEquals(0, p.getSupportedOperations(s, null, null, "Projects", "Comments").length);
        assertEquals(0, p.getSupportedOperations(s, null, null, "Projects", "Nope").length);
        assertTrue(s.getLog().get(0).contains(MessageCodes.TABLE_LOOKUP_FAILED + ": Table not found: Nope."), s.getLog().toString());
    }
}
