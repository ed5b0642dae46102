package JaldeVia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Runs a statement against a REST service, the way the Airtable driver joins its parts: for each
 * request createComponents (request builder, response parser, authenticator), resolveTable, then
 * initialize (the authenticator's settings become the options; the request carries its token).
 * SELECT reads page after page through an AirtableRecordHandler; INSERT and UPDATE send their
 * records in batches (processRecords); DELETE sends the record's id; a table of a script (Comments)
 * gets a request a row (sendEach). What the service doesn't filter or sort, the rows read are
 * filtered and sorted by here; a mirror column (other:mirror) gives the value its filter sent.
 */
public abstract class RestDriverBase
{
    protected SessionContext connectionProps;
    protected CommandContext context;
    protected PropertyBag options = new PropertyBag();
    protected HttpRequest request;
    protected RequestBuilder requestBuilder;
    protected JsonResponseParser responseParser;
    protected BaseAuthenticator authenticator;
    protected String[] errorPaths = new String[0];
    protected CatalogEntry tableInfo;
    protected ColumnList columnSet;
    protected String requestMethod = "GET";
    protected String requestUrl;
    protected RecordList resultFactory = new RecordList();

    public abstract void createComponents() throws DriverException;

    public abstract void resolveTable() throws DriverException;

    protected abstract void dispose();

    public void initialize(PropertyBag values) throws DriverException
    {
        if (connectionProps == null && values instanceof RequestContext)
        {
            // a procedure (UploadAttachmentCommand) starts the driver from its call's connection
            connectionProps = (SessionContext)((RequestContext)values).getObject("connection");
            createComponents();
        }
        try
        {
            authenticator.initialize(new ServerInfo(AirtableJsonWriter.getClient().toString()), connectionProps, new OperationInfo());
        }
        catch (EngineException ex)
        {
            throw new DriverException(ex.getMessage(), ex);
        }
        this.options = authenticator.getSettings();
        this.request = new HttpRequest();
        authenticator.authorize(request);
    }

    // hooks of the write flow, which the driver implements
    protected abstract void processRecords(RowReader iter, ColumnMapping mapping, int batchSize, boolean inferId, ResultWriter writer, Vector<ResultRow> results) throws DriverException;

    protected abstract int effectiveBatchSize(int requested);

    protected abstract ResultRow createSuccessResult(ResultRow row) throws DriverException;

    protected abstract void updateInternalNames(ResultRow row) throws DriverException;

    /** Runs the statement: the rows of a SELECT, or one result row per record written. */
    public List<Record> run(SessionContext session, StatementRequest statement) throws DriverException
    {
        this.connectionProps = session;
        this.context = new CommandContext(statement);
        try
        {
            return context.getCommand() instanceof SelectStatement ? select() : write();
        }
        finally
        {
            dispose();
        }
    }

    /** Prepares one request: new components, the table, the options and the request. */
    protected PropertyBag prepare() throws DriverException
    {
        createComponents();
        resolveTable();
        requestBuilder.setPageSize(connectionProps.getInt("PageSize", 100));
        PropertyBag values = new PropertyBag();
        initialize(values);
        return values;
    }

    private List<Record> select() throws DriverException
    {
        SelectStatement select = (SelectStatement)context.getCommand();
        RecordList rows = new RecordList();
        Paginator paginator = null;
        String next = null;
        do
        {
            prepare();
            AirtableRecordHandler handler = new AirtableRecordHandler();
            handler.requestBuilder = requestBuilder;
            handler.properties.set("rows@next", next);
            handler.properties.set("ArrayOutputFormat", connectionProps.get("ArrayOutputFormat"));
            handler.columns = columnSet;
            handler.sourceType = AirtableJsonWriter.resolveTableType(tableInfo);
            handler.table = tableInfo;
            handler.connectionSettings = connectionProps;
            handler.pageSize = requestBuilder.pageSize;
            handler.statistics = rows;
            if (paginator == null)
                paginator = AirtableRequestBuilder.isGroupTable(tableInfo) ? new FixedPagePaginator(requestBuilder.pageSize) : new Paginator();
            handler.paginator = paginator;
            try
            {
                handler.initialize();
                requestBuilder.buildUrl();
                handler.configure();
            }
            catch (DataException ex)
            {
                throw driverError(ex);
            }
            request.setMethod(handler.properties.get("requesttype"));
            request.setUrl(handler.properties.get("url"));
            String body = send(handler);
            next = paginator.takeNextOffset();
            if (next == null && !(paginator instanceof FixedPagePaginator) && body.startsWith("{"))
            {
                // a page whose rows were all left out (no attachments...) still tells the next offset
                com.google.gson.JsonElement offset = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("offset");
                next = offset == null || !offset.isJsonPrimitive() ? null : offset.getAsString();
            }
        }
        while (next != null);

        List<Record> result = new ArrayList<Record>();
        for (Record row : rows.getRecords())
        {
            for (ColumnInfo c : columnSet.getColumns())
            {
                FilterEntry f = requestBuilder.getFilter(c.getName());
                if (f != null && StringUtil.parseBoolean(c.getProperty("other:mirror"), false))
                    row.set(c.getName(), f.getValue());
            }
            if (AirtableQuery.matches(select.getFilter(), row))
                result.add(row);
        }
        if (requestBuilder.hasLocalSort())
            result.sort(AirtableQuery.order(select.getOrderBy()));
        List<Record> projected = new ArrayList<Record>();
        for (Record row : select.getLimit() >= 0 && result.size() > select.getLimit() ? result.subList(0, select.getLimit()) : result)
            projected.add(project(select, row));
        return projected;
    }

    /** The selected columns of a row, by column name (all the table's columns for SELECT *). */
    private Record project(SelectStatement select, Record row) throws DriverException
    {
        Record out = new ResultRow();
        if (select.getColumns().isEmpty() || select.getColumns().size() == 1 && "*".equals(select.getColumns().get(0).toString()))
        {
            for (ColumnInfo c : columnSet.getColumns())
                out.set(AirtableCatalog.getDisplayName(c), row.getValue(c.getName()));
            return out;
        }
        for (Expression e : select.getColumns())
        {
            String name = e instanceof ColumnReference ? ((ColumnReference)e).getName() : e.toString();
            ColumnInfo c = columnSet.find(name);
            out.set(StringUtil.defaultIfEmpty(e.getAlias(), name), c == null ? null : row.getValue(c.getName()));
        }
        return out;
    }

    private List<Record> write() throws DriverException
    {
        ModifyStatement command = (ModifyStatement)context.getCommand();
        prepare();
        Vector<ResultRow> results = new Vector<ResultRow>();
        // a table of a script (Comments) is written a request a row: the row's values build its path
        boolean each = AirtableJsonWriter.resolveTableType(tableInfo) == AirtableJsonWriter.SourceType.STATIC;
        String key = columnSet.find("Internal_Id") == null ? "Id" : "Internal_Id";
        responseParser.setRepeatPath(each || command.getType() == StatementType.DELETE ? "/json" : "/json/records");
        try
        {
            if (each)
                requestBuilder.offerCriteria(command.getCriteria());
            else
                requestUrl = requestBuilder.buildUrl();
        }
        catch (ServiceException ex)
        {
            throw driverError(ex);
        }
        FilterEntry id = requestBuilder.getFilter(key);
        if (command.getType() != StatementType.INSERT && (id == null || id.getOperator() != Operator.EQUAL))
            throw new DriverException("The statement requires " + key + " = value in the where clause.");
        ResultWriter writer = new RecordList()
        {
            @Override
            public void add(Record row)
            {
                try
                {
                    updateInternalNames((ResultRow)row);
                    ResultRow result = createSuccessResult((ResultRow)row);
                    if (each)
                    {
                        result.getValues().remove("Internal_Id");
                        result.set(key, row.get(key));
                    }
                    results.add(result);
                }
                catch (DriverException ex)
                {
                    throw new IllegalStateException(ex);
                }
            }
        };
        if (command.getType() == StatementType.DELETE && !each)
        {
            requestMethod = "DELETE";
            request.setMethod(requestMethod);
            request.setUrl(requestUrl);
            execute(responseParser, options, writer, request);
            return new ArrayList<Record>(results);
        }

        String[] names = command.getColumnNames();
        List<String[]> rows = new ArrayList<String[]>();
        requestMethod = command.getType() == StatementType.INSERT ? "POST" : command.getType() == StatementType.UPDATE ? "PATCH" : "DELETE";
        for (Expression[] values : each && command.getType() == StatementType.DELETE ? java.util.Collections.singletonList(new Expression[0]) : command.getRows())
        {
            Hashtable<String, Criterion> items = new Hashtable<String, Criterion>();
            String[] row = new String[values.length + 1];
            for (int i = 0; i < values.length; i++)
            {
                ColumnInfo c = columnSet.find(names[i]);
                if (c == null)
                    throw new DriverException("Column not found: " + names[i] + ".");
                row[i] = values[i].value;
                items.put(c.getName().toLowerCase(), new Criterion(c.getName(), row[i], Operator.EQUAL, c));
            }
            if (command.getType() == StatementType.INSERT)
                AirtableJsonWriter.checkRequiredColumns(items, columnSet);
            row[values.length] = id == null ? null : id.getValue();
            rows.add(row);
            if (each)
                sendEach(items.values(), writer);
        }
        if (each)
            return new ArrayList<Record>(results);
        String[] all = java.util.Arrays.copyOf(names, names.length + 1);
        all[names.length] = "Internal_Id";
        ColumnMapping mapping = new ColumnMapping(all, columnSet);
        processRecords(new RowReader(rows), mapping, effectiveBatchSize(10), command.getType() == StatementType.UPDATE, writer, results);
        return new ArrayList<Record>(results);
    }

    /**
     * Sends one row to a table of a script: its values, with the WHERE clause's, build the path; the
     * columns' other:insert_path (other:update_path for an UPDATE) give the JSON body.
     */
    private void sendEach(java.util.Collection<Criterion> values, ResultWriter writer) throws DriverException
    {
        prepare();
        responseParser.setRepeatPath("/json");
        JsonBuilder body = new JsonBuilder();
        for (Criterion value : values)
        {
            requestBuilder.addCriterion(value);
            String path = value.getColumn().getProperty(requestMethod.equals("POST") ? "other:insert_path" : "other:update_path");
            if (path != null)
                body.put("json/" + path, value.getValue(), JsonType.STRING);
        }
        try
        {
            request.setUrl(requestBuilder.buildUrl());
        }
        catch (ServiceException ex)
        {
            throw driverError(ex);
        }
        request.setMethod(requestMethod);
        if (!requestMethod.equals("DELETE"))
            request.setBody(body.toString());
        execute(responseParser, options, writer, request);
    }

    /**
     * Sends the request and writes the rows of its response (as the parser reads them) to the writer.
     */
    protected void execute(JsonResponseParser parser, PropertyBag options, ResultWriter writer, HttpRequest request) throws DriverException
    {
        JsonResponseHandler handler = new JsonResponseHandler();
        handler.parserConfig = parser;
        send(handler);
        for (Record row : handler.getRows().getRecords())
        {
            for (String name : row.getValues().keySet())
                writer.setValue(name, row.getValue(name));
            writer.addRow();
        }
    }

    private String send(JsonResponseHandler handler) throws DriverException
    {
        HttpConnector connector = new HttpConnector(request);
        connector.setResponseHandler(handler);
        connector.setErrorPaths(errorPaths);
        try
        {
            return connector.execute();
        }
        catch (DataException ex)
        {
            throw driverError(ex);
        }
        finally
        {
            connector.close();
        }
    }

    private static DriverException driverError(ProviderException ex)
    {
        if (ex instanceof DriverException)
            return (DriverException)ex;
        DriverException e = new DriverException(ex.getMessage(), ex);
        e.setCode(ex.getCode());
        return e;
    }
}
