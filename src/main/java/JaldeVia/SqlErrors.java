package JaldeVia;

/**
 * Raises the errors of the SQL parser.
 */
public final class SqlErrors {
  private SqlErrors() {
  }

  public static DriverException create(ErrorMessage message) {
    return message.toException();
  }
}
