package JaldeVia;

public class EngineException extends ProviderException
{
    public EngineException(String message)
    {
        super(message);
    }

    public EngineException(String source, String message)
    {
        super(source, message);
    }

    public EngineException(int code, String message)
    {
        super(code, message);
    }

    public EngineException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
