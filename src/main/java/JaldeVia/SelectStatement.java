package JaldeVia;

/**
 * A SELECT statement: columns, table, WHERE filter (QueryStatement), ORDER BY and LIMIT.
 */
public class SelectStatement extends QueryStatement
{
    private boolean distinct;
    private ItemList<OrderItem> orderBy = new ItemList<OrderItem>();
    private int limit = -1;

    public SelectStatement(StatementContext connection)
    {
        super(connection, StatementType.SELECT);
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public void setDistinct(boolean distinct)
    {
        this.distinct = distinct;
    }

    public ItemList<OrderItem> getOrderBy()
    {
        return orderBy;
    }

    /** The LIMIT, or -1 when there is none. */
    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    @Override
    public Object clone()
    {
        SelectStatement copy = new SelectStatement(getConnection());
        copy.copyFrom(this);
        return copy;
    }

    @Override
    protected void copyFrom(SqlCommand src)
    {
        super.copyFrom(src);
        SelectStatement s = (SelectStatement) src;
        distinct = s.distinct;
        orderBy = (ItemList<OrderItem>) s.orderBy.clone();
        limit = s.limit;
    }

    @Override
    public void appendSql(SqlBuilder b)
    {
        b.append(distinct ? "SELECT DISTINCT " : "SELECT ");
        if (getColumns().isEmpty())
            b.append("*");
        b.appendList(getColumns(), ", ").append(" FROM ").append(fullTableName);
        appendWhere(b);
        for (int i = 0; i < orderBy.size(); i++)
        {
            OrderItem o = orderBy.get(i);
            b.append(i == 0 ? " ORDER BY " : ", ").appendName(o.getColumnName());
            b.append(o.getDirection() == SortDirection.Desc ? " DESC" : " ASC");
        }
        if (limit >= 0)
            b.append(" LIMIT " + limit);
    }
}
