package JaldeVia;

public class FunctionException extends ProviderException
{
    public FunctionException(String message)
    {
        super(message);
    }

    public FunctionException(String source, String message)
    {
        super(source, message);
    }

    public FunctionException(int code, String message)
    {
        super(code, message);
    }

    public FunctionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
