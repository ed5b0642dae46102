package JaldeVia;

/**
 * An unchecked error of a component, with a numeric code.
 */
public class ComponentException extends ConnectorException
{
    public ComponentException(int code, String message)
    {
        super(code, message);
    }
}
