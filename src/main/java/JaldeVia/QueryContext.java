/*
 * Holds a statement request with its declared columns, plus a mutable resolvedFields array that
 * starts null.
 */
package JaldeVia;

public final class QueryContext implements ParserContext {

	public final StatementRequest query;

	public final ColumnInfo[] fields;

	public ColumnInfo[] resolvedFields;

	public QueryContext(StatementRequest query, ColumnInfo[] fields) {
		this.query = query;
		this.fields = fields;
	}
}
