package JaldeVia;

/**
 * The texts of the SQL parser's errors.
 */
public final class Messages {
  private Messages() {
  }

  public static String get(String message) {
    return message;
  }

  public static String format(String pattern, Object[] args) {
    return StringUtil.format(pattern, args);
  }
}
