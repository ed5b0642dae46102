package JaldeVia;

/** The kinds of SQL tokens. */
public enum TokenType {
  Word, QuotedName, String, Number, Symbol, End
}
