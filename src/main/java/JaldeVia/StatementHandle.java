package JaldeVia;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A statement prepared on the destination, ready to bind and run.
 */
public class StatementHandle implements AutoCloseable
{
    private final PreparedStatement statement;
    private final StatementRequest request;

    public StatementHandle(PreparedStatement statement, StatementRequest request)
    {
        this.statement = statement;
        this.request = request;
    }

    /** Binds the parameters (the request's when none are given) and the timeout in seconds. */
    public PreparedStatement bind(ParameterList params, int timeout) throws SQLException
    {
        ParameterList p = params != null ? params : request.getParameters();
        for (int i = 0; p != null && i < p.size(); i++)
        {
            statement.setObject(i + 1, p.get(i).getValue());
        }
        statement.setQueryTimeout(timeout);
        return statement;
    }

    public void close() throws SQLException
    {
        statement.close();
    }
}
