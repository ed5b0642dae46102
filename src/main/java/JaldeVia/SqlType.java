package JaldeVia;

/**
 * The type of an expression's value where it is known before it runs.
 */
public enum SqlType {
  ANY;

  public static SqlType anyType() {
    return ANY;
  }
}
