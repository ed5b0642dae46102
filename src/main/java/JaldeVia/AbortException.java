package JaldeVia;

public class AbortException extends ProviderException
{
    public AbortException(String message)
    {
        super(message);
    }

    public AbortException(String source, String message)
    {
        super(source, message);
    }

    public AbortException(int code, String message)
    {
        super(code, message);
    }

    public AbortException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
