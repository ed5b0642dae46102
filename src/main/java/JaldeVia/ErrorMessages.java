package JaldeVia;

/**
 * Message texts and the builders the operations use.
 */
public class ErrorMessages
{
    public static final ErrorMessage COLUMN_ALTER = new ErrorMessage(ErrorCategory.METADATA, "Column alteration");

    public static ErrorMessage builder(String message)
    {
        return new ErrorMessage(ErrorCategory.GENERAL, message);
    }

    public static String format(String pattern, Object... args)
    {
        return StringUtil.format(pattern, args);
    }

    public static OperationException exception(String message)
    {
        return new DriverException(message);
    }
}
