package JaldeVia;

/**
 * An expression that holds a value (ExpressionValue).
 */
public abstract class AbstractExpression extends Expression implements Cloneable
{
    public abstract ExpressionValue getExpression();

    public abstract boolean hasExpression();

    @Override
    public abstract Object clone();

    /** Copies the state of another expression of the same class into this one. */
    protected abstract void copyFrom(AbstractExpression expression);

    @Override
    public void appendSql(SqlBuilder builder)
    {
        if (hasExpression())
        {
            getExpression().appendSql(builder);
        }
    }
}
