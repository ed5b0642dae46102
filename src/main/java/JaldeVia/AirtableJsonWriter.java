/*
 * Turns SQL row values into Airtable-style JSON record bodies and sends them to the API in
 * batches, turning each failed batch into per-row error results. initialize reads the display and
 * naming options and works out the table kind. resolveTable loads the table and its columns and
 * hands them to the request builder. processRecords then reads rows and passes each mapped value
 * through createFilter and writeField. writeField and writeMultiValue place each value at a
 * records[index]/fields path in a JsonBuilder. A batch goes out through sendBatch once batchSize
 * rows have been gathered, and the rows left over go out at the end.
 */
package JaldeVia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AirtableJsonWriter extends RestDriverBase
{
    /**
     * Guards the lazy creation of the shared apiClient in getClient.
     */
    private static final Object instanceLock = new Object();

    public enum SourceType
    {
        AIRTABLE,
        ATTACHMENTS,
        COLLABORATORS,
        STATIC
    }

    /**
     * Volatile, so the unlocked null check in getClient sees a fully built client once another
     * thread has assigned it.
     */
    private static volatile ApiClient apiClient;
    protected boolean simpleNames;
    protected SourceType tableType;
    /**
     * The column map last passed to AirtableCatalog.mapColumns, kept so that updateInternalNames
     * can skip the remapping while rows share the same map.
     */
    private HashMap internalNames;
    protected boolean displayObjectIds;
    protected boolean displayValue;

    public AirtableJsonWriter()
    {
        this.simpleNames = false;
        this.displayObjectIds = false;
        this.displayValue = false;
    }

    @Override
    public void createComponents() throws DriverException
    {
        this.requestBuilder = new AirtableRequestBuilder(this.connectionProps);
        this.responseParser = new JsonResponseParser();
        this.authenticator = new OAuthAuthenticator();
    }

    @Override
    public void initialize(PropertyBag values) throws DriverException
    {
        this.errorPaths = new String[] { "/json/error/type", "/json/error" };

        super.initialize(values);

        this.displayObjectIds = StringUtil.parseBoolean(this.options.get("DisplayObjectIds"), false);

        this.request.setFormat(DataFormat.JSON);
        this.simpleNames = StringUtil.parseBoolean(this.options.get("UseSimpleNames"), false);
        // Only the exact text DisplayText, in any letter case, turns this on; any other value or a
        // missing property leaves it false.
        this.displayValue = StringUtil.equalsIgnoreCase(this.connectionProps.get("DisplayValue"), "DisplayText");

        // With no table resolved, tableType stays null and ChildTable is not set. Otherwise
        // ChildTable becomes true for ATTACHMENTS and COLLABORATORS tables.
        if (this.tableInfo != null)
        {
            this.tableType = resolveTableType(this.tableInfo);
            values.set("ChildTable", StringUtil.valueOf(isRemoteType(this.tableType)));
        }
    }

    @Override
    public void resolveTable() throws DriverException
    {
        SqlCommand command = this.context.getCommand();
        TableName name = command.getTable();
        // The table is looked up first because the column query uses the catalog, schema and name
        // of the resolved table, not the names as written in the command.
        this.tableInfo = AirtableCatalog.findTable(this.connectionProps, name.getCatalog(), name.getSchema(), name.getName(), true, false);
        this.columnSet = AirtableCatalog.getColumns(this.connectionProps, this.tableInfo.getCatalog(), this.tableInfo.getSchema(), this.tableInfo.getTableName());

        // The builder exists only after createComponents has run; without it the table and columns
        // are still stored, but no request state is set.
        if (this.requestBuilder != null)
        {
            this.requestBuilder.setCommand(command);
            this.requestBuilder.setColumns(this.columnSet);
            this.requestBuilder.setCriteria(command.getCriteria());
            this.requestBuilder.setParameters(this.context.getParameters());
            this.requestBuilder.setTable(this.tableInfo);
        }
    }

    /**
     * Writes every entry of the map as a field of record 0, looking each column up by its key, so
     * the JSON always holds a single record.
     */
    protected String buildRecordsJson(Hashtable<String, Criterion> record, boolean inferId) throws DriverException
    {
        JsonBuilder writer = new JsonBuilder();
        Enumeration en = record.keys();

        while (en.hasMoreElements())
        {
            String key = (String)en.nextElement();
            ColumnInfo c = this.columnSet.find(key);
            Criterion arg = record.get(key);
            writeField(writer, c, arg.getValue(), 0, inferId);
        }

        return(writer.toString());
    }

    @Override
    protected void dispose()
    {

    }

    /**
     * Chooses how to write one column value into the record at recordIndex. Computed createdTime
     * is rejected, Internal_Id goes to the record id, VARCHAR goes through writeMultiValue, and
     * every other type is written with its JSON type. For example, a numeric column whose internal
     * name is Qty, at index 2, is written to json/records[2]/fields/Qty.
     */
    protected void writeField(JsonBuilder writer, ColumnInfo c, String value, int recordIndex, boolean inferId) throws DriverException
    {
        String internalName = c.getName();
        StringBuilder jsonName = new StringBuilder(c.getProperty("other:internalname"));

        // Setting the created time is refused with an error that names the column's display name,
        // before anything is written.
        if (StringUtil.equalsIgnoreCase(internalName, "records.createdTime"))
        {
            String name = AirtableCatalog.getDisplayName(c);

            throw ErrorFactory.createInvalid(ErrorInfo.format("Field {0} cannot accept a value because the field is computed", new Object[]{name})
                .withMessageKey("prod.column.qualifier", name)
                .withCode(393220)
                .withCategory(ErrorCategory.SQL)
                .build());
        }

        int sqlType = c.getSqlType();

        // The id column never reaches the fields object. It returns even when inferId is false, so
        // the value is dropped in that case.
        if (StringUtil.equalsIgnoreCase(internalName, "Internal_Id"))
        {
            //the id is only written when it is inferred
            if (inferId)
            {
                writer.put("json/records[" + recordIndex + "]/id", value, JsonType.STRING);
            }

            return;
        }

        if (sqlType == Types.VARCHAR)
        {
            this.writeMultiValue(writer, c, jsonName, value, recordIndex);
        }
        else
        {
            // Maps the SQL type to a JSON type, with STRING used when no mapping exists.
            int airtableType = AirtableCatalog.toJsonType(sqlType, JsonType.STRING);

            writer.put("json/records[" + recordIndex + "]/fields/" + jsonName, value, airtableType);
        }
    }

    /**
     * Writes a text column either as raw JSON or as strings, splitting it into array items when
     * the column is marked as a primitive array.
     */
    private void writeMultiValue(JsonBuilder writer, ColumnInfo colInfo,
        StringBuilder jsonName, String value, int recordIndex) throws DriverException
    {
        //values already given as a JSON array are written unchanged
        if (value == null || (value.startsWith("[") && value.endsWith("]")))
        {
            writer.putRaw("json/records[" + recordIndex + "]/fields/" + jsonName, value);
        }
        else
        {
            // Path segments split by the PathDelimiter property are rejoined with slashes so that
            // nested fields become nested JSON paths.
            String name = joinPath(jsonName).toString();
            boolean primitive = StringUtil.parseBoolean(colInfo.getProperty("isPrimitiveArray"), false);

            // For example, with ValueDelimiter "," the value "a,b" on a field Tags becomes
            // fields/Tags[0] = "a" and fields/Tags[1] = "b".
            if (primitive)
            {
                String delimiter = this.connectionProps.get("ValueDelimiter");
                String[] values = StringUtil.split(value, delimiter);

                for (int i = 0; i < values.length; i++)
                {
                    writer.put("json/records[" + recordIndex + "]/fields/" + name + "[" + i + "]", values[i], JsonType.STRING);
                }
            }
            else
            {
                writer.put("json/records[" + recordIndex + "]/fields/" + name, value, JsonType.STRING);
            }
        }
    }

    /**
     * Caps the requested size by the BatchSize property. With BatchSize 10 a request of 50 gives
     * 10, while a BatchSize of 0, or one of 50 or more, leaves the request unchanged.
     */
    protected int effectiveBatchSize(int requested)
    {
        int max = this.connectionProps.getInt("BatchSize", 0);

        if (max > 0 && max < requested)
        {
            return(max);
        }

        return(requested);
    }

    /**
     * i counts the rows in the current batch and also serves as each row's record index in the
     * JSON. Columns with no mapping, and values the reader reports as absent, are skipped. When
     * inferId is set, each row's Internal_Id value is collected so that errors can be tied to
     * rows.
     */
    protected void processRecords(RowReader iter, ColumnMapping mapping, int batchSize, boolean inferId, ResultWriter writer, Vector<ResultRow> results) throws DriverException
    {
        int i = 0;
        JsonBuilder jwriter = new JsonBuilder();
        List ids = inferId ? new ArrayList() : null;

        while (iter.next())
        {
            for (int j = 0; j < mapping.names.length; j++)
            {
                ColumnInfo column = mapping.columns[j];
                int idx = mapping.indexes[j];

                if (column == null || idx < 0)
                {
                    continue;
                }

                if (iter.hasValue(idx))
                {
                    String value = iter.getString(idx);
                    Criterion arg = createFilter(column, value);

                    // ids only holds rows that had an id value, so it can be shorter than the
                    // batch; sendBatch checks this.
                    if (inferId && StringUtil.equalsIgnoreCase(column.getName(), "Internal_Id"))
                    {
                        ids.add(arg.getValue());
                    }

                    writeField(jwriter, column, arg.getValue(), i, inferId);
                }
            }

            i++;

            // With a batchSize of 0 or less this never matches, because i is at least 1 here, so
            // every row goes out in the single final batch.
            if (i == batchSize)
            {
                sendBatch(jwriter.toString(), i, ids, writer, results);
                jwriter = new JsonBuilder();

                i = 0;
                ids = inferId ? new ArrayList() : null;
            }
        }

        //send the remaining records
        if (i > 0)
        {
            sendBatch(jwriter.toString(), i, ids, writer, results);
        }
    }

    /**
     * Besides building the equality criterion, it registers it with the request builder, so each
     * written value also adds to the builder's criteria.
     */
    protected Criterion createFilter(ColumnInfo column, String value) throws DriverException
    {
        Criterion criteria = new Criterion(column.getName(), value, Operator.EQUAL, column);

        this.requestBuilder.addCriterion(criteria);

        return criteria;
    }

    /**
     * Sets body, method and URL on the shared request before each send, since the same request
     * object is reused for every batch. A DriverException is not rethrown; it becomes error result
     * rows.
     */
    protected void sendBatch(String json, int batchCount, List<String> ids, ResultWriter writer, Vector<ResultRow> results) throws DriverException
    {
        this.request.setBody(json);
        this.request.setMethod(this.requestMethod);
        this.request.setUrl(this.requestUrl);

        try
        {
            this.execute(this.responseParser, this.options, writer, this.request);
        }
        catch (DriverException e)
        {
            // Errors carry ids only when the id count matches the batch size; otherwise one error
            // row without an id is added for each row of the batch.
            if (ids != null && ids.size() == batchCount)
            {
                addErrorResultsById(e, ids, results);
            }
            else
            {
                addErrorResults(e, batchCount, results);
            }
        }
    }

    protected void addErrorResults(DriverException e, int count, Vector<ResultRow> results) throws DriverException
    {
        for (int i = 0; i < count; i++)
        {
            results.add(createErrorResult(e));
        }
    }

    protected void addErrorResultsById(DriverException e, List<String> ids, Vector<ResultRow> results) throws DriverException
    {
        Iterator it = ids.iterator();

        while (it.hasNext())
        {
            String id = (String)it.next();
            ResultRow result = createErrorResult(e);

            result.set("Internal_Id", id);
            results.add(result);
        }
    }

    /**
     * Builds a failed row with zero affected rows and the status code and message taken from the
     * exception.
     */
    private ResultRow createErrorResult(DriverException e) throws DriverException
    {
        ResultRow result = this.resultFactory.newRow();

        result.set("Success", "false");
        result.set("AffectedRows", "0");
        result.set("ErrorStatusCode", ErrorFactory.getStatusCode(e));
        result.set("ErrorMessage", StringUtil.getMessage(e));

        return(result);
    }

    /**
     * Builds a successful row with one affected row, carrying over the Internal_Id of the response
     * row.
     */
    protected ResultRow createSuccessResult(ResultRow row) throws DriverException
    {
        ResultRow result = this.resultFactory.newRow();

        result.set("Success", "true");
        result.set("AffectedRows", "1");
        result.set("Internal_Id", row.get("Internal_Id"));

        return(result);
    }

    /**
     * Compares by reference, so the columns are remapped only when a row brings a different column
     * map object.
     */
    protected void updateInternalNames(ResultRow row) throws DriverException
    {
        if (this.internalNames != row.getColumnMap())
        {
            this.internalNames = row.getColumnMap();
            AirtableCatalog.mapColumns(this.internalNames, this.columnSet, "InternalName", false);
        }
    }

    /**
     * For example, with PathDelimiter "." the path "a.b" becomes "a/b"; a path without the
     * delimiter comes back unchanged.
     */
    private StringBuilder joinPath(StringBuilder path)
    {
        String delimiter = this.connectionProps.get("PathDelimiter");
        String[] parts = StringUtil.split(path.toString(), delimiter);
        StringBuilder coded = new StringBuilder();

        for (int i = 0; i < parts.length; i++)
        {
            coded.append(i > 0 ? "/" : "").append(parts[i]);
        }

        return(coded);
    }

    /**
     * DisplayObjectIds takes precedence: when set, the display name is returned even if simple
     * names are on.
     */
    public String formatName(String name, String displayName)
    {
        return(this.displayObjectIds ? displayName :
            (this.simpleNames ? StringUtil.toSimpleName(name) : name));
    }

    /**
     * When object ids are shown, the result is "name | id" if an id can be taken from the display
     * name, and the plain name if not.
     */
    public String formatDisplayName(String name, String displayName)
    {
        if (!this.displayObjectIds)
        {
            return(displayName);
        }

        String id = StringUtil.extractId(displayName);
        return(StringUtil.isNullOrEmpty(id) ? name : name + " | " + id);
    }

    /**
     * The table's own base id is used first. Otherwise it falls back to the base id of the schema,
     * which may itself be absent. An error is thrown only when the schema cannot be found.
     */
    public static String resolveBaseId(CatalogEntry values, SessionContext context) throws DriverException
    {
        String baseId = values.getProperty("other:baseid");

        if (!StringUtil.isNullOrEmpty(baseId))
        {
            return(baseId);
        }

        TableSchema schema = AirtableCatalog.findSchema(context, null, values.getSchema());

        if (schema == null)
        {
            throw ErrorFactory.create(ErrorInfo.of("Unable to get schema.").withCategory(ErrorCategory.METADATA).build());
        }

        return(schema.getProperty("other:baseid"));
    }

    /**
     * Matches the type property without regard to case; an empty or unknown value maps to
     * AIRTABLE.
     */
    public static SourceType resolveTableType(CatalogEntry values)
    {
        String type = values.getProperty("other:type");

        if (StringUtil.isNullOrEmpty(type))
        {
            return(SourceType.AIRTABLE);
        }

        switch (type.toUpperCase())
        {
            case "ATTACHMENTS":
                return(SourceType.ATTACHMENTS);
            case "COLLABORATORS":
                return(SourceType.COLLABORATORS);
            case "STATIC":
                return(SourceType.STATIC);
            default:
                return(SourceType.AIRTABLE);
        }
    }

    public static boolean isRemoteType(SourceType tableType)
    {
        return(tableType == SourceType.COLLABORATORS || tableType == SourceType.ATTACHMENTS);
    }

    /**
     * Item keys are compared with the lower-cased column name, so the map must be keyed in lower
     * case. The first required column missing from the map raises the error.
     */
    public static void checkRequiredColumns(Hashtable<String, Criterion> items, ColumnList columns) throws DriverException
    {
        for (int i = 0; i < columns.size(); i++)
        {
            ColumnInfo column = columns.get(i);

            if (StringUtil.toBoolean(column.getProperty("other:required"), false) &&
                    !items.containsKey(column.getName().toLowerCase()))
            {
                String name = AirtableCatalog.getDisplayName(column);

                throw ErrorFactory.create(ErrorInfo.format("A value is required for {0}.", new Object[]{name})
                    .withMessageKey("exception.required_columns", name)
                    .withCode(393218)
                    .withCategory(ErrorCategory.SQL)
                    .build());
            }
        }
    }

    /**
     * Creates the shared client once with double-checked locking. Callers receive what copy()
     * returns, not the shared instance itself.
     */
    public static ApiClient getClient() throws DriverException
    {
        if (apiClient == null)
        {
            synchronized(instanceLock)
            {
                if (apiClient == null)
                {
                    apiClient = new ApiClient("https://api.airtable.com/v0/");
                }
            }
        }

        return(apiClient.copy());
    }
}
