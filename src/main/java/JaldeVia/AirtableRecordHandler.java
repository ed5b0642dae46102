package JaldeVia;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implement the pre and post processing required for the Airtable
 * driver.
 */
public class AirtableRecordHandler extends JsonResponseHandler
{

	private final ArrayList<String> repeatFieldNames = new ArrayList<String>();
	private Hashtable<String, String> fieldPathMap;
	private int recordCount = 0;
	private boolean hasCollaboratorFields;
	private String baseId;
	private String tableId;
	
	/**
     * Initialize the event handler before parsing is started.   Collect
     * the names of any "repeating" columns.
     */
    @Override
    public void initialize() throws DataException
    {
    	// The base initialization runs first, before the offset is restored and the columns are
    	// read.
    	super.initialize();
    	
        // The offset is restored from rows@next so paging resumes where it stopped.
        if (requestBuilder != null)
        {
            ((AirtableRequestBuilder) requestBuilder).setOffset(properties.get("rows@next"));
        }

        for (int i = 0; i < columns.size(); ++i)
        {
            if (columns.isRepeating(i))
            {
                // These names are used in onRowCompleted to drop STATIC rows whose repeating field
                // is empty.
                repeatFieldNames.add(columns.getColumnName(i));
            }
        }
    }
    
    
    /**
     * Configure the parser using the request builder.
     */
    @Override
    public void configure() throws DataException
    {    	
        // Only STATIC tables named IndividualCollaborators or GroupCollaborators get the
        // IsAccessedFromWorkspace column filled in.
        hasCollaboratorFields = sourceType == AirtableJsonWriter.SourceType.STATIC
	            && StringUtil.contains(new String[] { "IndividualCollaborators", "GroupCollaborators" }, table.getName(), false);
        
        if (sourceType == AirtableJsonWriter.SourceType.AIRTABLE)
        {
        	// The base and table IDs are set only for AIRTABLE sources; onRowCompleted copies them
        	// onto every row.
        	baseId = AirtableJsonWriter.resolveBaseId(table, connectionSettings);
        	tableId = table.getProperty("other:internalname");
        }
        
    	// flag indicates if using the fields filter to report a subset of fields
        boolean useFieldsOnly = ((AirtableRequestBuilder) requestBuilder).isFiltered();

		configureRepeatPath(useFieldsOnly);

		String url = requestBuilder.buildUrl();

		parserConfig.setFormat(ContentFormat.JSON);
		properties.set("url", url);
		properties.set("requesttype", requestType);
		properties.set("repeatelementxpath", repeatElementXPath);

		addFieldMappings(useFieldsOnly);
    }
    
    
    private void configureRepeatPath(boolean useFieldsOnly) throws DataException
    {
		// Static sources take their repeat paths from the table definition
		if (sourceType == AirtableJsonWriter.SourceType.STATIC)
        {
        	// The property holds a comma-separated list of repeat paths.
        	for (String path : StringUtil.split(table.getProperty("other:repeat_path"), false, ",", false))
        	{
        		parserConfig.addRepeatPath(path);
        	}
        	
        	repeatElementXPath = null;
        }
        else
        {
        	if (isCollectionSource(sourceType))
        	{
                // For collection sources, each record's field array supplies the rows.
                repeatElementXPath = "/json/records/fields/*/";
                properties.set("subrepeatelement", "/json/records/");
        	}
        	else
        	{
        		repeatElementXPath = useFieldsOnly
        				? "/json/"
        				: "/json/records/fields/";
            
        		properties.set("subrepeatelement#", useFieldsOnly
        				? "/json/fields/"
        				: "/json/records/");
        	}
            
            properties.set("subrepeatelement#", "/json/");
        }
    }
    
    
    private void addFieldMappings(boolean useFieldsOnly) throws DataException
    {
    	boolean useDelimitedStrings = StringUtil.equalsIgnoreCase(properties.get("ArrayOutputFormat"), "DELIMITED");
    	String defScope;
    	
        if (sourceType == AirtableJsonWriter.SourceType.STATIC)
        {
        	defScope = table.getProperty("other:repeat_path");
        }
        else
        {
        	// This scope must match the repeat path chosen in configureRepeatPath for the same
        	// useFieldsOnly value.
        	defScope = useFieldsOnly
                ? "/json/fields/"
                : "/json/records/fields/";
        }

        // inspect the columns for the arrays to be aggregated and
        // the columns with their own xpath.
        for (ColumnInfo col : columns.getColumns())
        {
        	// A skipped column gets neither an aggregate path nor a field path.
        	if (useDelimitedStrings && StringUtil.toBoolean(col.getProperty("isPrimitiveArray"), false))
        	{
        		// ignore arrays on columns if report array scalars in delimited format
        		continue;
        	}
        	
        	if (StringUtil.toBoolean(col.getProperty("other:aggregate"), false))
        	{
        		// For aggregated values, set the scope to the location of the repeating elements
        		// and the name to the field name
	            parserConfig.addAggregatePath(col.getName(), defScope + col.getProperty("other:internalname"));
        	}
        	
        	String path = col.getProperty("other:xPath");
            
            if (!StringUtil.isNullOrEmpty(path))
            {
            	// The field path is keyed by the internal name, falling back to the column name
            	// when that is empty.
            	String name = StringUtil.defaultIfEmpty(col.getProperty("other:internalname"), col.getName());
            	parserConfig.addFieldPath(name, path);
            }
        }
    }


	/**
	 * As a cursor moves to the next row, use it as an opportunity to populate
	 * properties related to collaborators.
	 */
	@Override
	public void onRowStarted(RowEvent event) throws DataException
	{
		// run once only
		if (recordCount == 0)
		{
			// recordCount grows only for rows kept in onRowCompleted, so this also runs for rows
			// started before the first kept row.
			AirtableCatalog.applyColumnNames(rowSchema, columns, "InternalName", false);
		}

		if (hasCollaboratorFields)
		{
			if (StringUtil.endsWith(event.getValue("%._repeatpath"), "/workspaceCollaborators", false))
			{
				event.setValue("IsAccessedFromWorkspace", "true");
			}
			else
			{
				event.setValue("IsAccessedFromWorkspace", "false");
			}
		}
	}




	/**
     * As a cursor moves to the next row, inspect the row value to see
     * if we should advance the pagination parameter and stop reading
     * from the current response
     */
    @Override
    public void onRowCompleted(RowEvent event) throws DataException
    {
    	// filter out rows that do not fit the attachment, collaborators or static metadata table
		if (sourceType == AirtableJsonWriter.SourceType.ATTACHMENTS)
		{
			if (StringUtil.isNullOrEmpty(event.getValue("filename")))
			{
				// ignore rows without a filename attribute
				return;
			}
		}
    	else if (sourceType == AirtableJsonWriter.SourceType.COLLABORATORS)
    	{
    		if (StringUtil.isNullOrEmpty(event.getValue("email")))
    		{
    			// ignore rows without an email address
    			return;
    		}
    	}
    	else if (sourceType == AirtableJsonWriter.SourceType.STATIC)
    	{
    		// The map is built from the first STATIC row and reused for every row after it.
    		if (fieldPathMap == null)
    		{
    			fieldPathMap = new Hashtable<String, String>();
    			AirtableCatalog.buildFieldPathMap(event.getRow(), columns, resultOptions.getRootPath(), fieldPathMap);
    		}

			if (fieldPathMap.size() > 0)
			{
				AirtableCatalog.remapFields(event.getRow(), event.getValues(), fieldPathMap);
			}
    		
    		// skip rows where a repeating field is empty
    		for (String name : repeatFieldNames)
    		{
    			if (StringUtil.isNullOrEmpty(event.getValue(name)))
    			{
    				// An early return skips the count, the statistics and the offset advance, so
    				// filtered rows never count toward a page.
    				return;
    			}
    		}
    	}
		else if (sourceType == AirtableJsonWriter.SourceType.AIRTABLE)
		{
			// Add the base and table IDs to all rows.
			event.setValue("BaseId", baseId);
			event.setValue("TableId", tableId);
		}
		
		recordCount += 1;
		
        statistics.recordRead();
        
        advanceOffset(event);
    }


	private void advanceOffset(RowEvent event) throws DataException
    {
    	if (paginator instanceof FixedPagePaginator)
		{
    		// This fires only on exact equality. With a pageSize of 100, the next page is
    		// requested at the 100th kept row.
    		if (recordCount == pageSize)
	    	{
	    		paginator.setNextOffset("foo");
	    	}
		}
		else if (recordCount == 1 && !StringUtil.isNullOrEmpty(event.getValue("offset")))
    	{
    		paginator.setNextOffset(event.getValue("offset"));
    	}
    }	
}
