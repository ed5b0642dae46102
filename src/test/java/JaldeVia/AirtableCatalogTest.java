package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AirtableCatalogTest
{
    AirtableStubServer server;
    String base;
    String tasks;

    @BeforeEach
    void start() throws Exception
    {
        server = AirtableStubServer.start();
        base = server.addBase("Projects");
        tasks = server.addTable(base, "Tasks", "Name:singleLineText", "Hours:number", "Done:checkbox");
        server.tokens.put("tok", null);
    }

    @AfterEach
    void stop()
    {
        server.close();
    }

    SessionContext session(String... props)
    {
        Map<String, String> p = new HashMap<>(Map.of("AuthScheme", "PersonalAccessToken", "OAuthAccessToken", "tok"));
        for (int i = 0; i < props.length; i += 2)
            p.put(props[i], props[i + 1]);
        return new SessionContext(p);
    }

    CatalogEntry table(List<TableDefinition> tables, String name)
    {
        return tables.stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
    }

    @Test
    void basesTheTokenSeesAreSchemas() throws Exception
    {
        String hidden = server.addBase("Secret");
        server.tokens.put("tok", java.util.Set.of(base));
        SessionContext s = session();
        SchemaInfo[] schemas = new MetadataReader(s).getSchemas(null);
        assertEquals(2, schemas.length);
        assertEquals("Projects", schemas[0].getName());
        assertEquals(base, schemas[0].getProperty("other:baseid"));
        assertEquals("Information", schemas[1].getName());
        assertEquals(base, AirtableCatalog.findSchema(s, null, "projects").getProperty("other:baseid"));
        assertNull(AirtableCatalog.findSchema(s, null, "Secret"));
        assertNotNull(hidden);
    }

    @Test
    void tablesViewsAndStandardTables() throws Exception
    {
        String done = server.fieldId(base, tasks, "Done");
        String name = server.fieldId(base, tasks, "Name");
        String view = server.addView(base, tasks, "Open", "grid", name, done);
        server.addTable(base, "Tasks", "Title:singleLineText");
        List<TableDefinition> tables = AirtableCatalog.getTables(session(), null, "Projects");

        CatalogEntry t = table(tables, "Tasks");
        assertEquals("TABLE", t.getTableType());
        assertEquals(tasks, t.getProperty("other:internalname"));
        assertEquals("true", t.getProperty("IsInsertable"));
        assertEquals("ATTACHMENTS", table(tables, "Tasks_Attachments").getProperty("other:type"));
        assertEquals("COLLABORATORS", table(tables, "Tasks_Collaborators").getProperty("other:type"));
        CatalogEntry v = table(tables, "Tasks.Open");
        assertEquals("VIEW", v.getTableType());
        assertEquals(view, v.getProperty("ViewName"));
        assertEquals(name + "," + done, v.getProperty("VisibleFieldIds"));
        assertNotNull(table(tables, "Tasks1"), "the second table named Tasks gets a unique name");
        assertEquals("true", table(tables, "Comments").getProperty("IsStandardTable"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/meta/bases/" + base + "/tables?include=visibleFieldIds")));

        List<TableDefinition> info = AirtableCatalog.getTables(session(), null, "Information");
        assertEquals(List.of("Bases", "GroupCollaborators", "GroupMembers", "Groups", "IndividualCollaborators", "Tables", "Users"),
            info.stream().map(TableDefinition::getName).toList());
    }

    @Test
    void forbiddenBaseFailsThroughTheErrorFactory()
    {
        TableDefinition config = new TableDefinition("Secret");
        config.setProperty("other:baseid", server.addBase("Secret"));
        server.tokens.put("tok", java.util.Set.of(base));
        RequestContext context = new RequestContext();
        context.setObject("connection", session());
        ProviderException ex = assertThrows(ProviderException.class, () -> new TableSyncer(config).sync(context));
        assertTrue(ex.getMessage().startsWith("[403] INVALID_PERMISSIONS_OR_MODEL_NOT_FOUND"), ex.getMessage());
        assertEquals(403, ex.getCode());
    }

    @Test
    void columnsFromFieldsAndFromScripts() throws Exception
    {
        ColumnList columns = AirtableCatalog.getColumns(session(), null, "Projects", "Tasks");
        ColumnInfo id = columns.find("Internal_Id");
        assertTrue(id.isKey());
        assertEquals("id", id.getProperty("other:internalname"));
        assertEquals("=", id.getAttribute("other:supportedoperators"));
        ColumnInfo hours = columns.find("Hours");
        assertEquals(server.fieldId(base, tasks, "Hours"), hours.getProperty("other:internalname"));
        assertEquals("true", hours.getAttribute("isField"));
        assertEquals(Types.DOUBLE, hours.getSqlType());
        assertEquals(Types.BOOLEAN, columns.find("Done").getSqlType());
        assertNotNull(columns.find("BaseId"));

        ColumnList comments = AirtableCatalog.getColumns(session(), null, "Projects", "Comments");
        assertEquals("true", comments.find("TableName").getProperty("other:required"));
        assertEquals("/json/comments/author/email", comments.find("AuthorEmail").getProperty("other:xPath"));
        assertTrue(comments.find("Id").isKey());
        assertEquals(Types.TIMESTAMP, comments.find("CreatedTime").getSqlType());
        ColumnList bases = AirtableCatalog.getColumns(session(), null, "Information", "Bases");
        assertEquals("permissionLevel", bases.find("PermissionLevel").getProperty("other:internalname"));
    }

    @Test
    void authentication() throws Exception
    {
        assertEquals("OAuthPKCE", OAuthAuthenticator.getAuthScheme(new ConnectionInfo()));
        HttpRequest request = new HttpRequest();
        OAuthAuthenticator auth = new OAuthAuthenticator();
        auth.initialize(new ServerInfo("https://api.airtable.com/v0/"), session(), new OperationInfo());
        auth.authorize(request);
        assertEquals("Bearer tok", request.getHeader("Authorization"));

        EngineException bad = assertThrows(EngineException.class, () -> new OAuthAuthenticator()
            .initialize(null, session("PathDelimiter", "::"), new OperationInfo()));
        assertEquals("Value for PathDelimiter connection property is incorrect. \nPlease specify only one character.", bad.getMessage());
        assertThrows(EngineException.class, () -> new OAuthAuthenticator()
            .initialize(null, session("AuthScheme", "OAuthPKCE", "OAuthClientId", "client"), new OperationInfo()));
        new OAuthAuthenticator().initialize(null, session("AuthScheme", "OAuthPKCE"), new OperationInfo());

        DriverException refused = assertThrows(DriverException.class, () -> AirtableCatalog.getSchemas(session("OAuthAccessToken", "")));
        assertEquals(401, refused.getCode());
        assertTrue(refused.getMessage().contains("AUTHENTICATION_REQUIRED"), refused.getMessage());
    }
}
