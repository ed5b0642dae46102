package JaldeVia;

/**
 * A literal value used as an expression: 'text', 12.5 or NULL.
 */
public class LiteralExpression extends AbstractExpression
{
    private ExpressionValue literal;

    public LiteralExpression(LiteralValue literal)
    {
        setLiteral(literal);
    }

    private void setLiteral(ExpressionValue literal)
    {
        this.literal = literal;
        this.value = literal.isNull() ? null : literal.getText(null);
    }

    @Override
    public ExpressionValue getExpression()
    {
        return literal;
    }

    @Override
    public boolean hasExpression()
    {
        return true;
    }

    @Override
    public Object clone()
    {
        LiteralExpression copy = new LiteralExpression((LiteralValue) literal);
        copy.copyFrom(this);
        return copy;
    }

    @Override
    protected void copyFrom(AbstractExpression expression)
    {
        setLiteral((ExpressionValue) expression.getExpression().clone());
        setAlias(expression.getAlias());
    }
}
