package JaldeVia;

/**
 * An unchecked error with a numeric code.
 */
public class ConnectorException extends RuntimeException
{
    private final int code;
    private String details;

    public ConnectorException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    public String getSqlState()
    {
        return String.valueOf(code);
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
