package JaldeVia;

/**
 * A statement with a table, columns and a WHERE filter: the base of SELECT, INSERT, UPDATE and DELETE.
 */
public abstract class QueryStatement extends SqlCommand
{
    private ExpressionList<Expression> columns = new ExpressionList<Expression>();
    private Filter filter;

    protected QueryStatement(StatementContext connection, StatementType type)
    {
        super(connection, type);
    }

    /** Sets the table by its own name (no catalog or schema). */
    public void setTable(String name)
    {
        setTable(TableName.create(null, null, name));
    }

    public ExpressionList<Expression> getColumns()
    {
        return columns;
    }

    public void setColumns(ExpressionList<? extends Expression> columns)
    {
        this.columns = new ExpressionList<Expression>();
        this.columns.addAll(columns);
    }

    /** The names of the columns (a column reference's name, else the expression's SQL). */
    public String[] getColumnNames()
    {
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++)
        {
            Expression e = columns.get(i);
            names[i] = e instanceof ColumnReference ? ((ColumnReference) e).getName() : e.toString();
        }
        return names;
    }

    /** The WHERE filter, or null. */
    public Filter getFilter()
    {
        return filter;
    }

    public void setFilter(Filter filter)
    {
        this.filter = filter;
    }

    @Override
    protected void copyFrom(SqlCommand src)
    {
        super.copyFrom(src);
        QueryStatement q = (QueryStatement) src;
        columns = (ExpressionList<Expression>) q.columns.clone();
        filter = q.filter;
    }

    protected void appendWhere(SqlBuilder builder)
    {
        if (filter != null)
        {
            builder.append(" WHERE ");
            filter.appendSql(builder);
        }
    }
}
