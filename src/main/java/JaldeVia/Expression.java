package JaldeVia;

/**
 * An expression of a statement, with the alias that may follow it. Its column and value (Operand)
 * are what a request builder resolves.
 */
public abstract class Expression extends Operand
{
    private String alias;

    protected Expression()
    {
        super(null, null);
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    /** Writes the expression as SQL. */
    public abstract void appendSql(SqlBuilder builder);

    @Override
    public String toString()
    {
        SqlBuilder b = new SqlBuilder();
        appendSql(b);
        return StringUtil.defaultIfNull(b.getText(), "");
    }
}
