package JaldeVia;

public class DataException extends ProviderException
{
    public DataException(String message)
    {
        super(message);
    }

    public DataException(String source, String message)
    {
        super(source, message);
    }

    public DataException(int code, String message)
    {
        super(code, message);
    }

    public DataException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
