package JaldeVia;

/**
 * Wraps any error as an OperationException.
 */
public class ExceptionWrapper
{
    public static OperationException wrap(Throwable cause)
    {
        return cause instanceof OperationException ? (OperationException)cause : ErrorFactory.wrap(cause).toException();
    }
}
