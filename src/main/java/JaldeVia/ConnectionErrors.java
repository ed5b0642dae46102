package JaldeVia;

/**
 * Errors in the connection properties.
 */
public class ConnectionErrors
{
    public static EngineException create(String message)
    {
        return new EngineException(message);
    }
}
