package JaldeVia;

/**
 * An INSERT, UPDATE or DELETE statement: the columns (QueryStatement) with one row of values per
 * inserted record (UPDATE: the SET values), and the WHERE filter. A value's Operand.value holds its
 * text (null for NULL).
 */
public class ModifyStatement extends QueryStatement
{
    private ItemList<Expression[]> rows = new ItemList<Expression[]>();

    public ModifyStatement(StatementContext connection, StatementType type)
    {
        super(connection, type);
    }

    public ItemList<Expression[]> getRows()
    {
        return rows;
    }

    @Override
    public Object clone()
    {
        ModifyStatement copy = new ModifyStatement(getConnection(), getType());
        copy.copyFrom(this);
        return copy;
    }

    @Override
    protected void copyFrom(SqlCommand src)
    {
        super.copyFrom(src);
        rows = (ItemList<Expression[]>) ((ModifyStatement) src).rows.clone();
    }

    @Override
    public void appendSql(SqlBuilder b)
    {
        ExpressionList<Expression> columns = getColumns();
        if (getType() == StatementType.INSERT)
        {
            b.append("INSERT INTO ").append(fullTableName).append(" (").appendList(columns, ", ").append(") VALUES ");
            for (int i = 0; i < rows.size(); i++)
            {
                b.append(i == 0 ? "(" : ", (").appendList(java.util.Arrays.asList(rows.get(i)), ", ").append(")");
            }
            return;
        }
        if (getType() == StatementType.UPDATE)
        {
            b.append("UPDATE ").append(fullTableName).append(" SET ");
            for (int i = 0; i < columns.size(); i++)
            {
                b.append(i == 0 ? "" : ", ");
                columns.get(i).appendSql(b);
                b.append(" = ");
                rows.get(0)[i].appendSql(b);
            }
        }
        else
        {
            b.append("DELETE FROM ").append(fullTableName);
        }
        appendWhere(b);
    }
}
