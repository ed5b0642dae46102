package JaldeVia;

/**
 * A parsed SQL command: its kind, the table it works on, and the context it was parsed in.
 * toString() writes it as SQL (writeTo, which calls appendSql).
 */
public abstract class SqlCommand implements Cloneable
{
    private StatementContext connection;
    private StatementType type;
    protected TableName table;
    /** The table's own name and its full name, as subclasses set them. */
    protected String tableName;
    protected String fullTableName;
    private String sqlText;

    protected SqlCommand(StatementContext connection)
    {
        this(connection, StatementType.UNKNOWN);
    }

    protected SqlCommand(StatementContext connection, StatementType type)
    {
        this.connection = connection;
        this.type = type;
    }

    public StatementContext getConnection()
    {
        return connection;
    }

    public StatementType getType()
    {
        return type;
    }

    /** The table the command works on. */
    public TableName getTable()
    {
        if (table == null && fullTableName != null)
        {
            try
            {
                table = TableName.parse(fullTableName).build();
            }
            catch (Exception ex)
            {
                return null;
            }
        }
        return table;
    }

    /** The WHERE filter of a statement that has one (QueryStatement), else null. */
    public Filter getCriteria()
    {
        return this instanceof QueryStatement ? ((QueryStatement) this).getFilter() : null;
    }

    /**
     * The OFFSET part of the statement's LIMIT, which a request builder can't send to a service that
     * only limits; the grammar has none, so it is null.
     */
    public Object getLimitClause()
    {
        return null;
    }

    public TableName getTargetTable()
    {
        return getTable();
    }

    public void setTable(TableName table)
    {
        this.table = table;
        this.tableName = table == null ? null : table.getName();
        this.fullTableName = table == null ? null : table.getDisplayName();
    }

    /** The SQL text the command was read from; null for a command built in code. */
    public String getSqlText()
    {
        return sqlText;
    }

    public void setSqlText(String sqlText)
    {
        this.sqlText = sqlText;
    }

    @Override
    public abstract Object clone();

    protected void copyFrom(SqlCommand src)
    {
        connection = src.connection;
        type = src.type;
        table = src.table;
        tableName = src.tableName;
        fullTableName = src.fullTableName;
        sqlText = src.sqlText;
    }

    /** Writes the whole statement. */
    public void writeTo(SqlWriter writer) throws Exception
    {
        appendSql(writer);
    }

    /** Appends the statement's SQL. */
    public void appendSql(SqlBuilder builder) throws Exception
    {
    }

    @Override
    public String toString()
    {
        SqlWriter writer = new SqlWriter();
        try
        {
            writeTo(writer);
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex);
        }
        return writer.toString();
    }
}
