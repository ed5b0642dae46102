package JaldeVia;

public class ServiceException extends DataException
{
    public ServiceException(String message)
    {
        super(message);
    }

    public ServiceException(String source, String message)
    {
        super(source, message);
    }

    public ServiceException(int code, String message)
    {
        super(code, message);
    }

    public ServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
