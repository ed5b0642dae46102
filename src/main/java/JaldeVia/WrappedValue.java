/*
 * Wraps a SELECT statement as a non-constant SQL expression of any type, rendered as the
 * statement's string form in parentheses, the way a subquery is written.
 */
package JaldeVia;

public final class WrappedValue extends SqlExpression {
	private final SelectStatement value;
	
	public WrappedValue(SelectStatement value) {
		this.value = value;
	}
	
	public SelectStatement getValue() { return this.value; }
	
	@Override public boolean isConstant() { return false; }
	@Override public SqlType getValueType() { return SqlType.anyType(); }
	@Override public void appendSql(SqlBuilder b) { b.append("(" + value + ")"); }

	/**
	 * Cloning gives the copy its own clone of the wrapped statement; copyTo adds nothing.
	 */
	@Override
	public Object clone() { return new WrappedValue((SelectStatement)value.clone()); }
	
	@Override
	protected void copyTo(SqlExpression copy) { }
}
