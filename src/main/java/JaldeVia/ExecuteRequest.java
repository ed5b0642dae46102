package JaldeVia;

/**
 * A statement to execute and the most rows it may give (0: no limit).
 */
public class ExecuteRequest
{
    private final StatementRequest request;
    private final int maxRows;

    public ExecuteRequest(StatementRequest request, int maxRows)
    {
        this.request = request;
        this.maxRows = maxRows;
    }

    public StatementRequest getRequest()
    {
        return request;
    }

    public int getMaxRows()
    {
        return maxRows;
    }
}
