package JaldeVia;

/**
 * Converts errors for the operations.
 */
public class Exceptions
{
    public static OperationException wrap(Exception cause, String message)
    {
        return new DriverException(message, cause);
    }

    public static OperationException convert(Throwable cause)
    {
        return ExceptionWrapper.wrap(cause);
    }

    public static OperationException convert(ErrorMessage message)
    {
        return message.toException();
    }
}
