package JaldeVia;

/**
 * Creates the driver's errors.
 */
public class ErrorFactory
{
    public static DriverException create(ErrorMessage message)
    {
        return message.toException();
    }

    public static DriverException create(String message)
    {
        return new DriverException(message);
    }

    public static FunctionException create(String function, String message)
    {
        return new FunctionException(function, message);
    }

    public static DriverException createInvalid(ErrorMessage message)
    {
        return message.toException();
    }

    public static ErrorMessage wrap(Throwable cause)
    {
        return new ErrorMessage(ErrorCategory.GENERAL, StringUtil.getMessage(cause)).withCause(cause);
    }

    /**
     * The HTTP status (or other code) that an error carries, as text.
     */
    public static String getStatusCode(Exception e)
    {
        return e instanceof OperationException ? String.valueOf(((OperationException)e).getCode()) : "0";
    }
}
