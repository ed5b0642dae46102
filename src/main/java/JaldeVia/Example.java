package JaldeVia;

import java.util.Map;

/**
 * The library's start: runs SQL on an Airtable base (here the stand-in server, with a base and a
 * table): inserts two records and selects them back.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        try (AirtableStubServer server = AirtableStubServer.start())
        {
            String base = server.addBase("Projects");
            server.addTable(base, "Tasks", "Name:singleLineText", "Hours:number", "Tags:multipleSelects");
            server.tokens.put("patExample", null);

            SessionContext session = new SessionContext(Map.of("AuthScheme", "PersonalAccessToken", "OAuthAccessToken", "patExample"));
            for (Record r : AirtableQuery.execute("INSERT INTO [Projects].[Tasks] (Name, Hours, Tags) VALUES ('Write the report', 3, 'docs,urgent'), ('Review the code', 1.5, 'code')", session))
            {
                System.out.println("inserted " + r.getValue("Internal_Id") + ": " + r.getValue("Success"));
            }
            for (Record r : AirtableQuery.execute("SELECT Internal_Id, Name, Hours, Tags FROM [Projects].[Tasks] ORDER BY Name", session))
            {
                System.out.println(r);
            }
        }
    }
}
