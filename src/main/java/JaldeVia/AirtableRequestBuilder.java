package JaldeVia;

import java.sql.Types;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Builds the REST request URL for one statement. init must run before build, because build relies
 * on the access mode and table settings that init sets.
 */
public class AirtableRequestBuilder extends RequestBuilder {
	
	private final UrlBuilder urlBuilder;
	
	private final SessionContext context;
	
	private final boolean displayText;
	
	private String offset;
	
	// The type of table being accessed.
	private AirtableJsonWriter.SourceType accessMode;
	
	// Indicates if the request path is extended with filtered field names.
	private boolean filtered = false;
	
	/**
	 * DisplayValue is compared to "DisplayText" without regard to case. Any other value, or no
	 * value, leaves raw values.
	 */
	public AirtableRequestBuilder(SessionContext context) throws DriverException {
		this.context = context;
		this.displayText = StringUtil.equalsIgnoreCase(context.getSetting("DisplayValue"), "DisplayText");
		this.urlBuilder = AirtableJsonWriter.getClient();
	}
	
	@Override
	public void init(CatalogEntry settings) {
		super.init(settings);
		// The access mode picks the URL shape in build: STATIC uses the catalog path templates,
		// and the other modes use base id plus table name.
		accessMode = AirtableJsonWriter.resolveTableType(settings);
	}
	
	@Override
	public boolean addOperator(Operator op, Operand left, Operand right, boolean not) {
		// Don't do NOT.
		if (not) {
			return false;
		}
		ColumnInfo tinfo = left.getColumnInfo();
		String operators = null;
		// Each statement type can list its own supported operators. If that attribute is empty,
		// the general SELECT list is used instead.
		if (statementType == StatementType.SELECT) {
			operators = "other:supportedoperators";
		} else if (statementType == StatementType.DELETE) {
			operators = "other:deleteSupportedOperators";
		} else if (statementType == StatementType.UPDATE) {
			operators = "other:updateSupportedOperators";
		} else {
			return false;
		}
		operators = StringUtil.firstNonEmpty(tinfo.getAttribute(operators), tinfo.getAttribute("other:supportedoperators"));
		if (StringUtil.isNullOrEmpty(operators)) {
			return false;
		}
		// Check if this operator is supported or not.
		if (AirtableCatalog.isSupported(operators, op)) {
			// Filters are keyed by lower-case column name, so a second condition on the same
			// column replaces the first. Later lookups use lower-case keys such as "id", "baseid"
			// and "tablename".
			filters.put(left.column.getName().toLowerCase(), new FilterEntry(left.value, right.value, op, left.column));
			return true;
		}
		return false;
	}
	
	@Override
	public boolean acceptsColumn(Column column) throws ServiceException {
		// Skip special columns.
		if (column instanceof SpecialColumn) {
			return false;
		}
		// A null column set or "*" never counts as an accepted column.
		if (columns == null 
				|| StringUtil.equalsIgnoreCase(column.getColumnName(), "*")) {
			return false;
		}
		// Run the following check only if accessing Airtable directly.
		if (accessMode != AirtableJsonWriter.SourceType.AIRTABLE) {
			return true;
		}
		// For direct Airtable access, only columns whose isField attribute is true are accepted. A
		// missing attribute counts as false.
		ColumnInfo ai = columns.lookup(column.getColumnName());
		return StringUtil.parseBoolean(ai.getAttribute("isField"), false);
	}
	
	@Override
	public boolean isFieldSort(OrderItem order) {
	    try {
            ColumnInfo column = AirtableCatalog.findColumn(order.getColumnName(), columns);
    		// Only ascending with NULLS FIRST, or descending with NULLS LAST, is reported as a
    		// field sort. Any other null placement returns false.
    		boolean isAscending = (order.getDirection() == SortDirection.Asc) && (order.isNullsFirst() == true);
            boolean isDescending = (order.getDirection() == SortDirection.Desc) && (order.isNullsFirst() == false);
	        
			// Exclude virtual fields.
			return StringUtil.parseBoolean(column.getAttribute("isField"), false)
					&& (isAscending || isDescending);
		} catch (ServiceException ex) {
		    // just ignore... 
			return false;
		}
	}
	
	@Override
	public void addColumn(FilterEntry column) throws ServiceException {
		// Date columns (java.sql.Types.DATE) are not added.
		if (column.getColumn().getDataType() != Types.DATE) {
			super.addColumn(column);
		}
	}
	
	@Override
	public String build() throws ServiceException {
		// The path order is base id first, then the table, then options. Appending in a different
		// order changes the URL.
		String baseid = AirtableJsonWriter.resolveBaseId(tableSettings, context);
		if(accessMode == AirtableJsonWriter.SourceType.STATIC){
			addPathAndQuery(baseid);
		}
		else{
			String table = tableSettings.getProperty("other:internalname");
			urlBuilder.appendPath(baseid);
			urlBuilder.appendPath(table);
			if(accessMode == AirtableJsonWriter.SourceType.AIRTABLE){
				appendAirtableOptions();
			}
		}
		// Append offset and count only for SELECT statements.
		if ((statementType == StatementType.SELECT) && (!filtered)) {
			appendPagination();
		}
		return urlBuilder.toString();
	}
	
	private void addPathAndQuery(String baseid) throws ServiceException {
		// Add path to request.
		String objectName = tableSettings.getTableName();
		/*
		 * Groups, GroupMembers and Users are requested from a dedicated host.
		 */
		if (StringUtil.isOneOf(new String[]{"Groups", "GroupMembers", "Users"}, objectName)) {
			// resetPath drops any path the client already carried, so these objects get only the
			// path built below.
			urlBuilder.setHost("airtable.com");
			urlBuilder.resetPath();
		}
				
		/*
		 * A list of name value pairs to be used to construct the path, query
		 * and fragment.
		 */
		List pairs = new ArrayList();
		/*
		 * Add the baseid only if one is not explicitly specified as a query
		 * parameter and one is found in the base url.
		 */
		if (!filters.containsKey("baseid") && !StringUtil.isNullOrEmpty(baseid)) {
			pairs.add(new KeyValue("BaseId", baseid));
		}
		if (StringUtil.equalsIgnoreCase(objectName, "Comments")) {
			FilterEntry tname = filters.get("tablename");
			/*
			 * Column TableName is required for Comments.
			 */
			if (tname == null) {
			    String tblname = AirtableCatalog.getColumnName(tableSettings.getCatalog(), tableSettings.getSchema(), tableSettings.getTableName(), "TableName");
			   	String ct;
			    if (statementType == StatementType.INSERT) {
			       ct = "A value is required for {0}.";
			    } else {
			         ct = "The query requires {0} in the where clause.";
			    }
			    throw ExceptionUtil.toException(Errors.format(ct, new Object[]{tblname})
			    		.withDetail("exception.required_columns", tblname).withCode(393218).withCategory(ErrorCategory.SQL).build());
			}

	        ColumnInfo tableInfo = AirtableCatalog.findTable(context, tableSettings.getCatalog(), tableSettings.getSchema(), tname.getValue(), true, false);
            String tableId = tableInfo.getAttribute("other:internalname");
			pairs.add(new KeyValue("TableId", tableId));
		}
		/*
		 * Add all other property/value pairs received to the list.
		 */
		for (String key : StringUtil.keysOf(filters)) {
			FilterEntry oa = filters.get(key);
			pairs.add(new KeyValue(key, oa.getValue()));
		}
		// The built URI is split at "?". The first part becomes the path and the rest is added as
		// individual query parameters.
		String[] pqs = StringUtil.split(
			AirtableCatalog.buildPath(
				pairs,
				StringUtil.split(tableSettings.getProperty("other:possible_paths"), false, ",", false),
				true, true, false, false, context),
		    false, "?", false);
		/*
		 * Add the path part to the request.
		 */
		urlBuilder.setPath(pqs[0]);
		/*
		 * Add the query part of the calculated uri to the request.
		 */
		if (pqs.length > 1) {
			/*
			 * Query parameters are key value pairs separated with ampersand.
			 * Add each one of them separately...
			 */
		    String[] kvps = StringUtil.split(pqs[1], false, "&", false);
			for (int i = 0; i < kvps.length; i++) {
				String[] kvp = StringUtil.split(kvps[i], false, "=", false);
				urlBuilder.addQueryParam(kvp[0], kvp[1]);
			}
		}
		// Append the record id for DELETE and UPDATE.
        if (statementType == StatementType.DELETE || statementType == StatementType.UPDATE) {
            FilterEntry id = filters.get("id");
            urlBuilder.appendPath(id.getValue());
       }
	}
	
    /**
     * Each key column's value becomes a path segment, in the filter map's enumeration order. Any
     * key column sets filtered.
     */
    private void collectFilteredFields() {
        Enumeration e = filters.keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            FilterEntry col = filters.get(key);
            // Key fields are appended to the path.
    		if (col.getColumn().isKey()) {
    		    urlBuilder.appendPath(col.getValue());
    		    filtered = true;
    		}
		}
    }
    
	private void appendAirtableOptions() throws ServiceException {
	    // Key values go into the path only for SELECT and DELETE. UPDATE is left unchanged here.
	    if (statementType == StatementType.SELECT || statementType == StatementType.DELETE) {
	        collectFilteredFields();
	    }
		if (statementType == StatementType.SELECT) {
			// Append 'returnFieldsByFieldId' query param.
			urlBuilder.addQueryParam("returnFieldsByFieldId", "true");
			// Append cellFormat, userLocale and timeZone if display text
			// values were requested.
			if (displayText) {
				String locale = localeTag(context);
				String tz = getTimeZoneId();
				urlBuilder.addQueryParam("cellFormat", "string");
				urlBuilder.addQueryParam("userLocale", locale);
				urlBuilder.addQueryParam("timeZone", tz);
			}
			
			// View, sort and maxRecords are added only for non-filtered requests.
			if(!filtered){
				String viewName = tableSettings.getProperty("ViewName");
				if (!StringUtil.isNullOrEmpty(viewName)) {
					urlBuilder.addQueryParam("view", viewName);
				}
				
				// Handle ORDER BY columns.
				appendSortParams();
	
				// Check if the user provided arbitrary maxRecords or not.
				if (statement.getLimitClause() == null) {
					appendMaxRecords();
				}
			}
		}
	}
	
	/**
	 * Each ORDER BY item i becomes sort[i][field] and sort[i][direction], using the internal name
	 * when there is one. Example: ORDER BY Name DESC gives sort[0][field]=<internal name> and
	 * sort[0][direction]=desc. Any direction other than Desc is sent as asc.
	 */
	private void appendSortParams() throws ServiceException {
		ItemList sortList = ((SelectStatement) statement)
				.getOrderBy();
		for (int i=0; i<sortList.size(); i++) {
			ColumnInfo column = AirtableCatalog.findColumn(((OrderItem)sortList.get(i)).getColumnName(), columns);
			String colName = StringUtil.firstNonEmpty(column.getAttribute("other:internalname"), column.getName());
			SortDirection direction = ((OrderItem)sortList.get(i)).getDirection();
			urlBuilder.addQueryParam("sort["+i+"][field]", colName);
			urlBuilder.addQueryParam("sort["+i+"][direction]", (direction == SortDirection.Desc ? "desc" : "asc"));
		}
	}
	
	private void appendMaxRecords() {
		SelectStatement selectStatement = (SelectStatement)statement;
		int limit = selectStatement.getLimit();
		// A limit of zero or less adds no maxRecords parameter.
		if (limit > 0) {
			urlBuilder.addQueryParam("maxRecords", StringUtil.formatNumber(limit));
		}
	}
	
	private void appendPagination() throws ServiceException {
		// Pagination can be disabled for static tables.
		if (accessMode == AirtableJsonWriter.SourceType.STATIC) {
			if (StringUtil.getBoolean(tableSettings.getProperty("other:disable_pagination"), false)) {
				return;
			}
		}
		boolean isGroups = isGroupTable(tableSettings);
		boolean specifyOffset = !StringUtil.isNullOrEmpty(offset);
		if (isGroups) {
			urlBuilder.addQueryParam("count", StringUtil.formatNumber(pageSize));
			if (specifyOffset) {
				// startIndex is one past the stored offset, for example offset "49" gives
				// startIndex=50.
				int startIndex = StringUtil.isNullOrEmpty(offset) ? 0 : NumberUtil.parseInt(offset, null) + 1;
				urlBuilder.addQueryParam("startIndex", StringUtil.formatInt(startIndex));
			}
		} else {
			if (specifyOffset) {
				// For other tables the offset is passed through unchanged.
				urlBuilder.addQueryParam("offset", offset);
			}
			// Handle base meta data.
			if (SchemaUtil.isMetadataSchema(tableSettings.getSchema()) && StringUtil.equalsIgnoreCase("bases", tableSettings.getTableName())) {
				return;
			}
			// This check runs after the offset parameter has been added, so a page size over 100
			// fails the whole build.
			if (pageSize > 100) {
				throw Errors.create("Maximum allowed page size is 100.");
			}
			urlBuilder.addQueryParam("pageSize", StringUtil.formatNumber(pageSize));
		}
	}
	
	protected boolean isFiltered() {
	    return filtered;
	}
	
	public void setOffset(String offset) {
		this.offset = offset;
	}
	
	public static boolean isGroupTable(CatalogEntry cs) {
		if (SchemaUtil.isMetadataSchema(cs.getSchema())
				&& StringUtil.matchesAny(new String[]{"Groups", "Users"},
						cs.getTableName(), false)) {
			return true;
		}
		return false;
	}
	
	/** A table is read-only when it can be neither inserted into, updated nor deleted from (views). */
	public static boolean isReadOnlyTable(CatalogEntry cs) {
		return cs != null && !StringUtil.parseBoolean(cs.getProperty("IsInsertable"), false)
				&& !StringUtil.parseBoolean(cs.getProperty("IsUpdateable"), false)
				&& !StringUtil.parseBoolean(cs.getProperty("IsDeletable"), false);
	}
	
	/**
	 * This is the JVM default zone, not a session setting.
	 */
	private static String getTimeZoneId() {
		return ZoneId.systemDefault().getId();
	}
	
	/**
	 * Locale.toString gives forms like "en_US", which become "en-US".
	 */
	private static String localeTag(SessionContext context) {
		Locale locale = context.getLocaleInfo().getLocale();
		String localeTag = locale.toString();
		localeTag = StringUtil.replace(localeTag, "_", "-");
		return localeTag;
	}
}
