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

}
