package JaldeVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tables of a schema from the service: sync prepares the request (configureRequest),
 * reads the response's rows (fetchTables: buildUrl, then readRecord for each row) and hands the
 * tables to the call (finish: its "tables" object).
 */
public abstract class SchemaReader
{
    protected RequestContext context;
    protected SessionContext session;
    protected JsonResponseParser parser;
    protected SchemaCatalog schemaSource;
    protected List<TableDefinition> tables;
    protected String httpMethod = "GET";
    protected String rootPath;
    protected String requestUrl;
    protected boolean allowDuplicateNames;
    protected boolean quoteSeparator;

    public void sync(RequestContext context) throws ProviderException
    {
        configureRequest(context);
        fetchTables();
        finish();
    }

    public void configureRequest(RequestContext context) throws ProviderException
    {
        prepare(context);
    }

    protected void prepare(RequestContext context) throws ProviderException
    {
        this.context = context;
        this.session = (SessionContext)context.getObject("connection");
        this.parser = new JsonResponseParser();
        this.schemaSource = SchemaCatalog.forAirtable();
        this.tables = new ArrayList<TableDefinition>();
    }

    public void fetchTables() throws ProviderException
    {
        buildUrl();
        String json = AirtableCatalog.getMeta(session, requestUrl);
        for (JsonRow row : parser.parse(json))
        {
            readRecord(row);
        }
    }

    public void buildUrl() throws ProviderException
    {
        requestUrl = urlBuilder().toString();
    }

    public abstract void readRecord(JsonRow record) throws ProviderException;

    protected void finish()
    {
        context.setObject("tables", tables);
    }

    protected UrlBuilder urlBuilder() throws DriverException
    {
        return AirtableJsonWriter.getClient();
    }

    protected List<TableDefinition> loadDefinitions(String catalog, String schema, String pattern, SchemaCatalog source, boolean standard)
    {
        return AirtableCatalog.loadScripts(source, schema, pattern);
    }

    protected String resolveDescription(String tableName, String description)
    {
        return description;
    }

    /** The name a table is shown by: its id with DisplayObjectIds, a simple name with UseSimpleNames. */
    protected String resolveTableName(String name, String internalName)
    {
        if (StringUtil.parseBoolean(session.get("DisplayObjectIds"), false))
            return internalName;
        return StringUtil.parseBoolean(session.get("UseSimpleNames"), false) ? StringUtil.toSimpleName(name) : name;
    }
}
