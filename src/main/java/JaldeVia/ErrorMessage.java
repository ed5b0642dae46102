package JaldeVia;

import java.util.Locale;

/**
 * An error being described: its text, code, category, message key and cause. The builders of the
 * package (ErrorInfo, Errors, ErrorMessages, ErrorFactory.wrap) hand it out; toException() raises it.
 */
public class ErrorMessage
{
    private ErrorCategory category;
    private final String text;
    private int code;
    private String messageKey;
    private String detail;
    private Throwable cause;

    public ErrorMessage(ErrorCategory category, String text)
    {
        this.category = category;
        this.text = text;
    }

    public static ErrorMessage format(String pattern, Object... args)
    {
        return new ErrorMessage(ErrorCategory.GENERAL, args == null || args.length == 0 ? pattern : StringUtil.format(pattern, args));
    }

    public ErrorMessage withMessageKey(String key, String argument)
    {
        this.messageKey = key;
        this.detail = argument;
        return this;
    }

    public ErrorMessage withDetail(String key, String argument)
    {
        return withMessageKey(key, argument);
    }

    public ErrorMessage withCode(int code)
    {
        this.code = code;
        return this;
    }

    public ErrorMessage withCategory(ErrorCategory category)
    {
        this.category = category;
        return this;
    }

    public ErrorMessage category(ErrorCategory category)
    {
        return withCategory(category);
    }

    public ErrorMessage withCause(Throwable cause)
    {
        this.cause = cause;
        if (cause instanceof OperationException && code == 0)
        {
            code = ((OperationException)cause).getCode();
        }
        return this;
    }

    public ErrorMessage build()
    {
        return this;
    }

    /**
     * Raises the error; with details, the cause's stack trace goes to the exception's details.
     */
    public DriverException build(boolean withDetails)
    {
        DriverException ex = toException();
        if (withDetails && cause != null)
        {
            ex.setDetails(StringUtil.stackTrace(cause));
        }
        return ex;
    }

    public DriverException toException()
    {
        DriverException ex = cause == null ? new DriverException(code, text) : new DriverException(text, cause);
        ex.setCode(code);
        ex.setDetails(messageKey == null ? null : messageKey + ": " + detail);
        return ex;
    }

    public String format(Locale locale)
    {
        return text;
    }

    public String getText()
    {
        return text;
    }

    public int getCode()
    {
        return code;
    }

    public ErrorCategory getCategory()
    {
        return category;
    }

}
