package JaldeVia;

/**
 * A generic reporter interface.
 */
public interface Reporter {
  /**
   * Reports an error.
   * @param code the error code.
   * @param desc the error description.
   */
  void reportError(int code, String desc);

  /**
   * Reports a warning.
   * @param code the warning code.
   * @param desc the warning description.
   */
  void reportWarning(int code, String desc);

  /**
   * Reports additional details.
   * @param code the details code.
   * @param desc the details description.
   * @param filename filename.
   */
  void reportDetail(int code, String desc, String filename);
}
