package JaldeVia;

/**
 * A statement to run: its SQL command.
 */
public class StatementRequest
{
    protected SqlCommand command;

    private String sql;
    private ParameterList parameters;

    public StatementRequest(SqlCommand command)
    {
        this.command = command;
    }

    /** A statement given as SQL text, with its parameters. */
    public StatementRequest(String sql, ParameterList parameters, StatementType type)
    {
        this.sql = sql;
        this.parameters = parameters;
    }

    public static StatementRequest create(String sql)
    {
        return new StatementRequest(sql, null, StatementType.UNKNOWN);
    }

    public String getSql()
    {
        return sql;
    }

    public ParameterList getParameters()
    {
        return parameters;
    }

    public SqlCommand getCommand()
    {
        return command;
    }

    public TableName getTable()
    {
        return command == null ? null : command.getTable();
    }

    public TableName getTableName()
    {
        return getTable();
    }
}
