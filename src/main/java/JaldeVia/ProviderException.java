package JaldeVia;

public class ProviderException extends OperationException
{
    public ProviderException(String message)
    {
        super(message);
    }

    public ProviderException(String source, String message)
    {
        super(source, message);
    }

    public ProviderException(int code, String message)
    {
        super(code, message);
    }

    public ProviderException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
