package JaldeVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits SQL text into tokens and reads them: next() returns the current token and moves on,
 * peek() and current() return it without moving.
 */
public class TokenReader {
  private final String text;
  private final List<Token> tokens = new ArrayList<Token>();
  private int index;

  public TokenReader(String text) throws Exception {
    this.text = text;
    int i = 0, n = text.length();
    while (true) {
      while (i < n && Character.isWhitespace(text.charAt(i))) i++;
      if (i >= n) break;
      char c = text.charAt(i);
      int start = i;
      if (c == '[' || c == '"' || c == '`' || c == '\'') {
        char close = c == '[' ? ']' : c;
        StringBuilder sb = new StringBuilder();
        for (i++; ; i++) {
          if (i >= n) throw createError(Messages.format("Unterminated quote starting at position {0}.", new Object[]{start}));
          if (text.charAt(i) == close) {
            if (i + 1 < n && text.charAt(i + 1) == close) { i++; } else { i++; break; }
          }
          sb.append(text.charAt(i));
        }
        tokens.add(new Token(c == '\'' ? TokenType.String : TokenType.QuotedName, sb.toString(), start));
      } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
        while (i < n && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) i++;
        if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
          i++;
          if (i < n && (text.charAt(i) == '+' || text.charAt(i) == '-')) i++;
          while (i < n && Character.isDigit(text.charAt(i))) i++;
        }
        tokens.add(new Token(TokenType.Number, text.substring(start, i), start));
      } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
        while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || "_@#$".indexOf(text.charAt(i)) >= 0)) i++;
        tokens.add(new Token(TokenType.Word, text.substring(start, i), start));
      } else {
        i++;
        if (i < n && "<>!".indexOf(c) >= 0 && "=>".indexOf(text.charAt(i)) >= 0 && !(c == '>' && text.charAt(i) == '>')) i++;
        tokens.add(new Token(TokenType.Symbol, text.substring(start, i), start));
      }
    }
    tokens.add(new Token(TokenType.End, "", n));
  }

  public String getText() {
    return text;
  }

  /** The offset in the text of the current token. */
  public int getPosition() {
    return current().position;
  }

  /** The number of the current token, for seek(). */
  public int getIndex() {
    return index;
  }

  public void seek(int tokenIndex) {
    index = Math.min(tokenIndex, tokens.size() - 1);
  }

  public Token current() {
    return tokens.get(index);
  }

  public Token peek() {
    return current();
  }

  /** The token after the current one. */
  public Token peekNext() {
    return tokens.get(Math.min(index + 1, tokens.size() - 1));
  }

  public Token next() {
    Token tok = current();
    if (!tok.isEnd()) index++;
    return tok;
  }

  public void advance() {
    next();
  }

  public boolean isEnd() {
    return current().isEnd();
  }

  /** Passes over the given keyword or symbol, or fails. */
  public void expect(String s) throws Exception {
    Token tok = current();
    if (!tok.is(s)) {
      throw createError(tok.isEnd()
          ? Messages.format("Expected [{0}] but statement ended prematurely.", new Object[]{s})
          : Messages.format("Expected [{0}] but found [{1}].", new Object[]{s, tok.text}));
    }
    next();
  }

  public void expectKeyword(String keyword) throws Exception {
    expect(keyword);
  }

  public void expectSymbol(String symbol) throws Exception {
    expect(symbol);
  }

  public DriverException createError(String message) {
    return SqlErrors.create(new ErrorMessage(ErrorCategory.SQL, message));
  }
}
