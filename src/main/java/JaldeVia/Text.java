package JaldeVia;

/**
 * Text helpers used by the logger and the catalog.
 */
public final class Text
{
    private Text()
    {
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return StringUtil.equalsIgnoreCase(a, b);
    }

    public static String stackTraceOf(Throwable ex)
    {
        return StringUtil.stackTrace(ex);
    }

    public static String normalizePath(String path)
    {
        return path == null ? "" : path.replace('\\', '/').replaceAll("/{2,}", "/");
    }
}
