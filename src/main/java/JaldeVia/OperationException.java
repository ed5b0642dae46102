package JaldeVia;

/**
 * The root of the checked errors that the driver, the procedures and the script engine raise.
 * The other checked exceptions of the package extend it, so that each can be caught as another.
 */
public class OperationException extends Exception
{
    private String source;
    private int code;
    private String sqlState = "HY000";
    private String details;

    public OperationException(String message)
    {
        super(message);
    }

    public OperationException(String source, String message)
    {
        super(message);
        this.source = source;
    }

    public OperationException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public OperationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getSource()
    {
        return source;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getSqlState()
    {
        return sqlState;
    }

    public void setSqlState(String sqlState)
    {
        this.sqlState = sqlState;
    }

    public String getDetails()
    {
        return details;
    }

    public void setDetails(String details)
    {
        this.details = details;
    }
}
