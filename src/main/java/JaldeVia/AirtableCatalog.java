package JaldeVia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Airtable catalog of a connection: bases (schemas), tables and views, and their columns, read
 * from the metadata API (or the scripts of SchemaCatalog) once per connection; and the helpers that
 * join columns to the names the service gives.
 */
public class AirtableCatalog
{
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:]+)=\"([^\"]*)\"");

    // ---- schemas (bases) ----

    /** The bases that the token sees, then the information schema. */
    public static SchemaInfo[] getSchemas(SessionContext session) throws DriverException
    {
        List<TableDefinition> schemas = (List<TableDefinition>)session.getCache().get("schemas");
        if (schemas == null)
        {
            schemas = new ArrayList<TableDefinition>();
            String offset = null;
            do
            {
                UrlBuilder url = AirtableJsonWriter.getClient().addPath(new String[] { "meta", "bases" });
                if (offset != null)
                    url.addQuery("offset", offset);
                JsonObject page = JsonParser.parseString(get(session, url.toString())).getAsJsonObject();
                for (JsonElement b : page.getAsJsonArray("bases"))
                {
                    JsonObject base = b.getAsJsonObject();
                    TableDefinition schema = new TableDefinition(base.get("name").getAsString());
                    schema.setCatalog(session.getCatalog());
                    schema.setSchema(schema.getName());
                    schema.setProperty("other:baseid", base.get("id").getAsString());
                    schema.setProperty("PermissionLevel", text(base.get("permissionLevel")));
                    schemas.add(schema);
                }
                offset = page.has("offset") ? page.get("offset").getAsString() : null;
            }
            while (offset != null);
            TableDefinition info = new TableDefinition(SchemaNames.INFORMATION);
            info.setCatalog(session.getCatalog());
            info.setSchema(SchemaNames.INFORMATION);
            schemas.add(info);
            session.getCache().put("schemas", schemas);
        }
        return schemas.toArray(new SchemaInfo[0]);
    }

    /** The base of that name (or base id); the connection's schema when none is given. */
    public static TableSchema findSchema(SessionContext session, String catalog, String schema) throws DriverException
    {
        schema = StringUtil.defaultIfEmpty(schema, session.getSchema());
        for (SchemaInfo s : getSchemas(session))
        {
            if (s.getName().equalsIgnoreCase(schema) || schema != null && StringUtil.equalsIgnoreCase(s.getProperty("other:baseid"), schema))
                return (TableSchema)s;
        }
        return null;
    }

    public static SchemaInfo getSchemaInfo(SessionContext session, String catalog, String schema) throws DriverException
    {
        return findSchema(session, catalog, schema);
    }

    public static SchemaInfo resolveSchema(SessionContext session, String catalog, String schema) throws DriverException
    {
        return findSchema(session, catalog, schema);
    }

    // ---- tables ----

    /** The tables and views of a base, as TableSyncer reads them. */
    public static List<TableDefinition> getTables(SessionContext session, String catalog, String schema) throws DriverException
    {
        TableSchema base = findSchema(session, catalog, schema);
        if (base == null)
            throw new DriverException("Schema not found: " + StringUtil.defaultIfEmpty(schema, session.getSchema()) + ".");
        String key = "tables:" + base.getName();
        List<TableDefinition> tables = (List<TableDefinition>)session.getCache().get(key);
        if (tables == null)
        {
            RequestContext context = new RequestContext();
            context.setObject("connection", session);
            try
            {
                new TableSyncer(base).sync(context);
            }
            catch (DriverException ex)
            {
                throw ex;
            }
            catch (ProviderException ex)
            {
                throw new DriverException(ex.getMessage(), ex);
            }
            tables = (List<TableDefinition>)context.getObject("tables");
            for (TableDefinition t : tables)
                t.setCatalog(session.getCatalog());
            session.getCache().put(key, tables);
        }
        return tables;
    }

    /**
     * The table or view of that name (or, with byId, of that id) in the schema, or in any base when no
     * schema is given; null when there is none, unless it is required.
     */
    public static CatalogEntry findTable(SessionContext session, String catalog, String schema, String table, boolean required, boolean byId) throws DriverException
    {
        schema = StringUtil.defaultIfEmpty(schema, session.getSchema());
        for (SchemaInfo s : getSchemas(session))
        {
            if (schema != null && findSchema(session, catalog, schema) != s)
                continue;
            for (TableDefinition t : getTables(session, catalog, s.getName()))
            {
                if (t.getName().equalsIgnoreCase(table) || byId && table.equals(t.getTableId()))
                    return t;
            }
        }
        if (required)
            throw ErrorFactory.create(ErrorInfo.format("Table not found: {0}.", new Object[] { table }).withCode(HttpURLConnection.HTTP_NOT_FOUND).build());
        return null;
    }

    public static CatalogEntry findTableSettings(SessionContext session, String catalog, String schema, String table, boolean required, boolean byId) throws DriverException
    {
        return findTable(session, catalog, schema, table, required, byId);
    }

    public static CatalogEntry getTableInfo(ConnectionInfo connection, String catalog, String schema, String table, boolean required, boolean byId) throws DriverException
    {
        return findTable((SessionContext)connection, catalog, schema, table, required, byId);
    }

    public static CatalogEntry resolveConnectionSettings(SessionContext session, String catalog, String schema, String table, boolean required, boolean byId) throws DriverException
    {
        return findTable(session, catalog, schema, table, required, byId);
    }

    /** The table of the connection's schema, by name or id. */
    public static CatalogEntry resolveConnectionSettings(SessionContext session, String table, boolean required) throws DriverException
    {
        return findTable(session, session.getCatalog(), session.getSchema(), table, required, true);
    }

    // ---- columns ----

    /**
     * The columns of a table: from the fields of the metadata API for an Airtable table or view, from
     * the attr elements of its script for a standard or information table.
     */
    public static ColumnList getColumns(SessionContext session, String catalog, String schema, String table) throws DriverException
    {
        CatalogEntry t = findTable(session, catalog, schema, table, true, false);
        String key = "columns:" + t.getSchema() + "." + t.getName();
        ColumnList columns = (ColumnList)session.getCache().get(key);
        if (columns != null)
            return columns;
        columns = new ColumnList();
        String script = t.getProperty("other:script");
        AirtableJsonWriter.SourceType type = AirtableJsonWriter.resolveTableType(t);
        if (script != null)
        {
            Matcher m = Pattern.compile("<attr ([^>]*)/>").matcher(scripts().getResource(script));
            while (m.find())
            {
                Map<String, String> attrs = attributes(m.group(1));
                ColumnInfo c = column(t, attrs.get("name"), sqlType(attrs.get("xs:type")), null, attrs.get("key") != null);
                c.setReadOnly(StringUtil.parseBoolean(attrs.get("readonly"), true));
                c.setDescription(attrs.get("desc"));
                attrs.forEach(c::setProperty);
                columns.add(c);
            }
        }
        else if (type == AirtableJsonWriter.SourceType.AIRTABLE)
        {
            column(columns, t, "Internal_Id", Types.VARCHAR, "id", true).setProperty("other:supportedoperators", "=");
            List<String> visible = t.getProperty("VisibleFieldIds") == null ? null : java.util.Arrays.asList(StringUtil.split(t.getProperty("VisibleFieldIds"), ","));
            for (JsonElement f : tableMeta(session, t).getAsJsonArray("fields"))
            {
                JsonObject field = f.getAsJsonObject();
                String id = field.get("id").getAsString();
                if (visible != null && !visible.contains(id))
                    continue;
                String fieldType = field.get("type").getAsString();
                ColumnInfo c = column(columns, t, field.get("name").getAsString(), fieldSqlType(fieldType), id, false);
                c.setProperty("isField", "true");
                c.setProperty("other:fieldtype", fieldType);
                c.setProperty("isPrimitiveArray", String.valueOf(fieldType.startsWith("multiple")));
                c.setReadOnly(StringUtil.isOneOf(new String[] { "formula", "rollup", "count", "lookup", "multipleLookupValues",
                    "autoNumber", "createdTime", "lastModifiedTime", "createdBy", "lastModifiedBy", "button" }, fieldType));
                c.setDescription(text(field.get("description")));
            }
            column(columns, t, "records.createdTime", Types.TIMESTAMP, "createdTime", false).setProperty("DisplayName", "CreatedTime");
            column(columns, t, "BaseId", Types.VARCHAR, null, false);
            column(columns, t, "TableId", Types.VARCHAR, null, false);
        }
        else
        {
            // the rows of an attachments or collaborators view are the items of the record's fields
            column(columns, t, "Internal_Id", Types.VARCHAR, "id", true);
            column(columns, t, "RecordId", Types.VARCHAR, null, false).setProperty("other:xPath", "/json/records/id");
            String[] names = type == AirtableJsonWriter.SourceType.ATTACHMENTS
                ? new String[] { "Filename", "URL", "Size", "Type" } : new String[] { "Email", "Name" };
            for (String name : names)
                column(columns, t, name, name.equals("Size") ? Types.INTEGER : Types.VARCHAR, name.toLowerCase(), false);
        }
        session.getCache().put(key, columns);
        return columns;
    }

    private static ColumnInfo column(ColumnList columns, CatalogEntry t, String name, int sqlType, String internalName, boolean key)
    {
        ColumnInfo c = column(t, name, sqlType, internalName, key);
        c.setReadOnly(key || internalName == null);
        columns.add(c);
        return c;
    }

    private static ColumnInfo column(CatalogEntry t, String name, int sqlType, String internalName, boolean key)
    {
        ColumnInfo c = new ColumnInfo(name, sqlType);
        c.setCatalog(t.getCatalog());
        c.setSchema(t.getSchema());
        c.setTable(t.getName());
        c.setKey(key);
        c.setProperty("other:internalname", internalName);
        return c;
    }

    /** The table's entry of GET meta/bases/{id}/tables. */
    private static JsonObject tableMeta(SessionContext session, CatalogEntry t) throws DriverException
    {
        String url = AirtableJsonWriter.getClient().addPath(new String[] { "meta", "bases", t.getProperty("other:baseid"), "tables" })
            .addQuery("include", "visibleFieldIds").toString();
        for (JsonElement e : JsonParser.parseString(getMeta(session, url)).getAsJsonObject().getAsJsonArray("tables"))
        {
            if (e.getAsJsonObject().get("id").getAsString().equals(t.getTableId()))
                return e.getAsJsonObject();
        }
        throw new DriverException("Table not found: " + t.getName() + ".");
    }

    private static int fieldSqlType(String type)
    {
        switch (type)
        {
            case "number": case "currency": case "percent": case "duration": case "rating": case "autoNumber": case "count":
                return Types.DOUBLE;
            case "checkbox":
                return Types.BOOLEAN;
            case "date":
                return Types.DATE;
            case "dateTime": case "createdTime": case "lastModifiedTime":
                return Types.TIMESTAMP;
            default:
                return Types.VARCHAR;
        }
    }

    private static int sqlType(String xsType)
    {
        switch (StringUtil.defaultIfEmpty(xsType, "string").toLowerCase())
        {
            case "boolean": case "bool":
                return Types.BOOLEAN;
            case "int": case "integer":
                return Types.INTEGER;
            case "long":
                return Types.BIGINT;
            case "double": case "decimal":
                return Types.DOUBLE;
            case "date":
                return Types.DATE;
            case "datetime": case "timestamp":
                return Types.TIMESTAMP;
            default:
                return Types.VARCHAR;
        }
    }

    public static ColumnInfo findColumn(String name, ColumnList columns) throws ServiceException
    {
        return columns.lookup(name);
    }

    /** The column's name in the script of a standard table, as written there. */
    public static String getColumnName(String catalog, String schema, String table, String column) throws ServiceException
    {
        String script = StringUtil.defaultIfEmpty(scripts().getResource("BASE_" + table + ".RSD"), scripts().getResource("INFORMATION_" + table + ".RSD"));
        Matcher m = Pattern.compile("<attr name=\"(" + Pattern.quote(column) + ")\"", Pattern.CASE_INSENSITIVE).matcher(StringUtil.defaultIfEmpty(script, ""));
        return m.find() ? m.group(1) : column;
    }

    public static String getDisplayName(ColumnInfo column)
    {
        return StringUtil.defaultIfEmpty(column.getProperty("DisplayName"), column.getName());
    }

    /** Whether the comma separated operators hold the operator. */
    public static boolean isSupported(String operators, Operator op)
    {
        return StringUtil.contains(StringUtil.split(operators, false, ",", true), op.getSymbol(), false);
    }

    public static int toJsonType(int sqlType, int defaultType)
    {
        switch (sqlType)
        {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
                return JsonType.NUMBER;
            case Types.BOOLEAN: case Types.BIT:
                return JsonType.BOOLEAN;
            default:
                return defaultType;
        }
    }

    // ---- the names the service gives, to column names ----

    /** Maps each column's other:{property} (the name the service gives) to the column's name. */
    public static void mapColumns(HashMap map, ColumnList columns, String property, boolean overwrite)
    {
        for (ColumnInfo c : columns.getColumns())
        {
            String internal = c.getProperty("other:" + property);
            if (!StringUtil.isNullOrEmpty(internal) && (overwrite || !map.containsKey(internal)))
                map.put(internal, c.getName());
        }
    }

    public static void applyColumnNames(HashMap map, ColumnList columns, String property, boolean overwrite)
    {
        mapColumns(map, columns, property, overwrite);
    }

    /** The columns read by a path (other:xPath) under other keys than their names: key to column name. */
    public static void buildFieldPathMap(JsonRow row, ColumnList columns, String rootPath, Hashtable<String, String> map)
    {
        for (ColumnInfo c : columns.getColumns())
        {
            String key = StringUtil.defaultIfEmpty(c.getProperty("other:internalname"), c.getName());
            if (StringUtil.startsWith(c.getProperty("other:xPath"), "/json", false) && !key.equals(c.getName()) && row.getValues().containsKey(key))
                map.put(key, c.getName());
        }
    }

    public static void remapFields(JsonRow row, Map<String, JsonElement> values, Hashtable<String, String> map)
    {
        for (Map.Entry<String, String> e : map.entrySet())
        {
            if (!values.containsKey(e.getValue()))
                row.setElement(e.getValue(), values.get(e.getKey()));
        }
    }

    /**
     * The first of the paths ("{BaseId}/{TableId}/comments", a query after "?") whose {names} the pairs
     * all give; the values are URL-encoded.
     */
    public static String buildPath(List pairs, String[] paths, boolean ignoreCase, boolean encode, boolean appendRest, boolean strict, SessionContext context) throws ServiceException
    {
        String missing = null;
        for (String path : paths)
        {
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            missing = null;
            while (m.find() && missing == null)
            {
                String value = null;
                for (Object p : pairs)
                {
                    KeyValue kv = (KeyValue)p;
                    if (ignoreCase ? kv.getKey().equalsIgnoreCase(m.group(1)) : kv.getKey().equals(m.group(1)))
                        value = kv.getValue();
                }
                if (value == null)
                    missing = m.group(1);
                else
                    m.appendReplacement(sb, Matcher.quoteReplacement(encode ? java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8) : value));
            }
            if (missing == null)
            {
                m.appendTail(sb);
                return sb.toString();
            }
        }
        throw new ServiceException("The query requires " + missing + " in the where clause.");
    }

    // ---- requests ----

    /** A request that carries the connection's token (through OAuthAuthenticator). */
    public static AttachmentRequest createRequest(SessionContext session) throws DriverException
    {
        AttachmentRequest request = new AttachmentRequest();
        OAuthAuthenticator auth = new OAuthAuthenticator();
        try
        {
            auth.initialize(new ServerInfo(AirtableJsonWriter.getClient().toString()), session, new OperationInfo());
        }
        catch (EngineException ex)
        {
            throw new DriverException(ex.getMessage(), ex);
        }
        auth.authorize(request);
        return request;
    }

    /** A metadata response, read once per connection. */
    public static String getMeta(SessionContext session, String url) throws DriverException
    {
        String json = (String)session.getCache().get("meta:" + url);
        if (json == null)
        {
            json = get(session, url);
            session.getCache().put("meta:" + url, json);
        }
        return json;
    }

    private static String get(SessionContext session, String url) throws DriverException
    {
        HttpRequest request = createRequest(session);
        request.setUrl(url);
        try
        {
            return new HttpConnector(request).execute();
        }
        catch (DataException ex)
        {
            throw ex instanceof DriverException ? (DriverException)ex : new DriverException(ex.getMessage(), ex);
        }
    }

    // ---- the scripts of SchemaCatalog ----

    /** The tables whose scripts match the name pattern ("BASE_%.rsd"), with their info attributes. */
    public static List<TableDefinition> loadScripts(SchemaCatalog source, String schema, String pattern)
    {
        List<TableDefinition> tables = new ArrayList<TableDefinition>();
        String regex = pattern.toUpperCase().replace(".", "\\.").replace("%", ".*");
        for (String name : source.getResourceNames())
        {
            Matcher m = Pattern.compile("<rsb:info ([^>]*)>").matcher(source.getResource(name));
            if (!name.matches(regex) || !m.find())
                continue;
            Map<String, String> attrs = attributes(m.group(1));
            TableDefinition t = new TableDefinition(attrs.get("title"));
            t.setSchema(schema);
            t.setDescription(attrs.get("description"));
            attrs.forEach(t::setProperty);
            t.setProperty("other:script", name);
            for (String[] d : source.getTables())
            {
                if (d[2].equals(t.getName()))
                {
                    t.setProperty("TableType", d[0]);
                    for (int i = 1; i + 1 < d.length; i += 2)
                        t.setProperty(d[i], d[i + 1]);
                }
            }
            t.setProperty("IsInsertable", t.getProperty("other:isInsertable"));
            t.setProperty("IsUpdateable", t.getProperty("other:isUpdateable"));
            t.setProperty("IsDeletable", t.getProperty("other:isDeletable"));
            tables.add(t);
        }
        tables.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return tables;
    }

    private static SchemaCatalog scripts() throws DriverException
    {
        try
        {
            return SchemaCatalog.forAirtable();
        }
        catch (ProviderException ex)
        {
            throw new DriverException(ex.getMessage(), ex);
        }
    }

    private static Map<String, String> attributes(String text)
    {
        Map<String, String> attrs = new java.util.LinkedHashMap<String, String>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find())
            attrs.put(m.group(1), m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        return attrs;
    }

    private static String text(JsonElement e)
    {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
