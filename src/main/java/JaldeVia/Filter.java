package JaldeVia;

/**
 * A WHERE clause: comparisons joined by AND.
 */
public class Filter
{
    private final ItemList<FilterExpression> conditions = new ItemList<FilterExpression>();

    public Filter add(FilterExpression condition)
    {
        conditions.add(condition);
        return this;
    }

    public ItemList<FilterExpression> getConditions()
    {
        return conditions;
    }

    public void appendSql(SqlBuilder builder)
    {
        String sep = "";
        for (FilterExpression c : getConditions())
        {
            builder.append(sep);
            c.appendSql(builder);
            sep = " AND ";
        }
    }

    @Override
    public String toString()
    {
        SqlBuilder b = new SqlBuilder();
        appendSql(b);
        return b.toString();
    }
}
