package JaldeVia;

public class DriverException extends ServiceException
{
    public DriverException(String message)
    {
        super(message);
    }

    public DriverException(int code, String message)
    {
        super(code, message);
    }

    public DriverException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
