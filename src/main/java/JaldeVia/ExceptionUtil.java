package JaldeVia;

/**
 * Raises a described error.
 */
public class ExceptionUtil
{
    public static ServiceException toException(ErrorMessage message)
    {
        return message.toException();
    }
}
