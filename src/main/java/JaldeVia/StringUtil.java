package JaldeVia;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

/**
 * String helpers shared by the whole package.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean containsIgnoreCase(String value, String part)
    {
        return value != null && part != null && value.toLowerCase().contains(part.toLowerCase());
    }

    public static boolean startsWithIgnoreCase(String value, String prefix)
    {
        return value != null && prefix != null && value.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static String defaultIfEmpty(String value, String defaultValue)
    {
        return isNullOrEmpty(value) ? defaultValue : value;
    }

    public static String defaultIfNull(String value, String defaultValue)
    {
        return value == null ? defaultValue : value;
    }

    /**
     * Formats a pattern with {0}, {1}.. placeholders.
     */
    public static String format(String pattern, Object[] args)
    {
        return MessageFormat.format(pattern.replace("'", "''"), args);
    }

    public static String getMessage(Throwable ex)
    {
        if (ex == null)
            return "";
        return ex.getMessage() == null ? ex.toString() : ex.getMessage();
    }

    public static String getErrorMessage(Throwable ex)
    {
        return getMessage(ex);
    }

    public static String stackTrace(Throwable ex)
    {
        StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
