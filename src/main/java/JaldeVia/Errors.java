package JaldeVia;

/**
 * Errors of the request builders and the procedures.
 */
public class Errors
{
    public static ErrorMessage format(String pattern, Object[] args)
    {
        return ErrorMessage.format(pattern, args);
    }

    public static ServiceException create(String message)
    {
        return new ServiceException(message);
    }

    public static OperationException invalidInput(String message)
    {
        return ErrorMessage.format(message).withCategory(ErrorCategory.STMT).toException();
    }

    public static ProviderException wrap(Exception cause, ErrorMessage message)
    {
        return message.withCause(cause).toException();
    }
}
