package JaldeVia;

public final class ExceptionFactory
{
    private ExceptionFactory()
    {
    }

    /** An error raised by the source (the destination) with a formatted message. */
    public static ProviderException create(String source, String pattern, Object[] args)
    {
        return new ProviderException(source, StringUtil.format(pattern, args));
    }
}
