package JaldeVia;

/**
 * One comparison of a WHERE clause: column operator value.
 */
public class FilterExpression extends Filter
{
    private final Expression left;
    private final Operator operator;
    private final Expression right;

    public FilterExpression(Expression left, Operator operator, Expression right)
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft()
    {
        return left;
    }

    public Operator getOperator()
    {
        return operator;
    }

    public Expression getRight()
    {
        return right;
    }

    /** The comparison alone. */
    @Override
    public ItemList<FilterExpression> getConditions()
    {
        ItemList<FilterExpression> one = new ItemList<FilterExpression>();
        one.add(this);
        return one;
    }

    @Override
    public void appendSql(SqlBuilder builder)
    {
        left.appendSql(builder);
        builder.append(" " + operator.getSymbol() + " ");
        right.appendSql(builder);
    }
}
