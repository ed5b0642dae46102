package JaldeVia;

/**
 * Starts the description of an error (see ErrorMessage).
 */
public class ErrorInfo
{
    public static ErrorMessage format(String pattern, Object[] args)
    {
        return ErrorMessage.format(pattern, args);
    }

    public static ErrorMessage of(String message)
    {
        return ErrorMessage.format(message);
    }

    public static ErrorMessage create(String message)
    {
        return ErrorMessage.format(message);
    }
}
