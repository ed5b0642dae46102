package JaldeVia;

import java.util.HashMap;

/**
 * Reads a JSON response as rows: configure sets the request (url, requesttype) and the parser up;
 * handle parses the response and, for each row, calls onRowStarted and onRowCompleted; a row is
 * kept when onRowCompleted records it (statistics.recordRead()).
 */
public class JsonResponseHandler
{
    protected RequestBuilder requestBuilder;
    protected PropertyBag properties = new PropertyBag();
    protected ColumnList columns = new ColumnList();
    protected AirtableJsonWriter.SourceType sourceType;
    protected CatalogEntry table;
    protected SessionContext connectionSettings;
    protected JsonResponseParser parserConfig = new JsonResponseParser();
    protected JsonResponseParser resultOptions = parserConfig;
    protected String requestType = "GET";
    protected String repeatElementXPath;
    protected HashMap<String, String> rowSchema = new HashMap<String, String>();
    protected RecordList statistics = new RecordList();
    protected Paginator paginator = new Paginator();
    protected int pageSize = 100;

    public void initialize() throws DataException
    {
        rowSchema.clear();
    }

    public void configure() throws DataException
    {
        properties.set("url", requestBuilder.buildUrl());
        properties.set("requesttype", requestType);
        properties.set("repeatelementxpath", repeatElementXPath);
    }

    public void onRowStarted(RowEvent event) throws DataException
    {
    }

    public void onRowCompleted(RowEvent event) throws DataException
    {
        statistics.recordRead();
    }

    /** Whether the rows are the items of the records' fields (attachments, collaborators). */
    protected boolean isCollectionSource(AirtableJsonWriter.SourceType type)
    {
        return type == AirtableJsonWriter.SourceType.ATTACHMENTS || type == AirtableJsonWriter.SourceType.COLLABORATORS;
    }

    public void handle(String json) throws DataException
    {
        String repeat = properties.get("repeatelementxpath");
        if (repeat != null)
        {
            parserConfig.addRepeatPath(repeat);
        }
        for (String sub : StringUtil.split(properties.get("subrepeatelement#"), false, ",", true))
        {
            parserConfig.addSubElement(sub);
        }
        for (JsonRow row : parserConfig.parse(json))
        {
            row.setColumnMap(rowSchema);
            RowEvent event = new RowEvent(row);
            onRowStarted(event);
            statistics.begin(row);
            onRowCompleted(event);
        }
    }

    public RecordList getRows()
    {
        return statistics;
    }
}
