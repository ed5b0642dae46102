package JaldeVia;

/**
 * Collects SQL text.
 */
public class SqlBuilder {
  private final StringBuilder sb = new StringBuilder();

  public SqlBuilder append(String text) {
    sb.append(text);
    return this;
  }

  /** Appends a name in brackets: [Base]. */
  public SqlBuilder appendName(String name) {
    sb.append('[').append(name.replace("]", "]]")).append(']');
    return this;
  }

  /** Appends a string literal: 'it''s'. */
  public SqlBuilder appendString(String value) {
    sb.append('\'').append(value.replace("'", "''")).append('\'');
    return this;
  }

  /** Appends the items with their SQL, separated by the given text. */
  public SqlBuilder appendList(Iterable<? extends Expression> items, String separator) {
    String sep = "";
    for (Expression e : items) {
      sb.append(sep);
      e.appendSql(this);
      sep = separator;
    }
    return this;
  }

  /** The text so far, or null when nothing was written. */
  public String getText() {
    return sb.length() == 0 ? null : sb.toString();
  }

  @Override
  public String toString() {
    return sb.toString();
  }
}
