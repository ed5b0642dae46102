package JaldeVia;

/**
 * Reads the parts that several statements share.
 */
public final class ParserUtil {
  private ParserUtil() {
  }

  /** Reads [catalog.][schema.]table; each part a word or a quoted name. */
  public static TableName readTableName(TokenReader parser, StatementContext connection) throws Exception {
    String[] parts = new String[3];
    int n = 0;
    while (true) {
      Token tok = parser.peek();
      if (!tok.isName() || n == parts.length) {
        throw parser.createError(tok.isEnd()
            ? Messages.get("Expected table name but statement ended prematurely.")
            : Messages.format("Unexpected token encountered: [{0}].", new Object[]{tok.text}));
      }
      parts[n++] = parser.next().text;
      if (!parser.peek().is(".")) break;
      parser.next();
    }
    return TableName.create(n > 2 ? parts[0] : null, n > 1 ? parts[n - 2] : null, parts[n - 1]);
  }

  /** Fails when tokens are left after the statement (a final ';' is passed over). */
  public static void checkEnd(SqlCommand command, TokenReader parser) throws Exception {
    if (parser.peek().is(";")) parser.next();
    if (!parser.isEnd()) {
      throw parser.createError(Messages.format("Unexpected token encountered: [{0}].", new Object[]{parser.peek().text}));
    }
  }
}
