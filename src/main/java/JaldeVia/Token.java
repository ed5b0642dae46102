package JaldeVia;

/**
 * One SQL token. text and value hold the token without its quotes or brackets; position is
 * the offset of the token in the statement text.
 */
public class Token {
  public static final Token OPEN_PAREN = new Token(TokenType.Symbol, "(", -1);
  public static final Token CLOSE_PAREN = new Token(TokenType.Symbol, ")", -1);

  public final TokenType type;
  public final String text;
  public final String value;
  public final int position;

  public Token(TokenType type, String text, int position) {
    this.type = type;
    this.text = text;
    this.value = text;
    this.position = position;
  }

  /** True for a keyword or symbol (not a quoted name or string) with the given text. */
  public boolean is(String s) {
    return (type == TokenType.Word || type == TokenType.Symbol || type == TokenType.Number) && text.equalsIgnoreCase(s);
  }

  public boolean matches(String keyword) {
    return is(keyword);
  }

  public boolean isEnd() {
    return type == TokenType.End;
  }

  public boolean isEmpty() {
    return text.isEmpty();
  }

  /** True for a name: a word or a quoted name. */
  public boolean isName() {
    return type == TokenType.Word || type == TokenType.QuotedName;
  }

  @Override
  public String toString() {
    return text;
  }
}
