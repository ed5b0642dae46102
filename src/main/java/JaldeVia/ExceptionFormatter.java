package JaldeVia;

/**
 * Describes an error that carries no SQL state: its type and message.
 */
public class ExceptionFormatter {
    public static String format(Throwable ex) {
        return ex.getClass().getSimpleName() + ": " + StringUtil.getMessage(ex);
    }
}
