package JaldeVia;

/**
 * Messages of exceptions for the tags' errors.
 */
public final class ErrorUtil {
  private ErrorUtil() {
  }

  public static String getMessage(Exception e) {
    return StringUtil.getMessage(e);
  }
}
