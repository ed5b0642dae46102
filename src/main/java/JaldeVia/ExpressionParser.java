package JaldeVia;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads expressions: literals ('text', 12, -1.5, NULL), *, column names and function calls.
 */
public final class ExpressionParser {
  /** Words that end an expression list and are never taken as an alias. */
  private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
      "SELECT", "FROM", "WHERE", "AND", "OR", "NOT", "ORDER", "BY", "GROUP", "HAVING", "LIMIT", "PIVOT",
      "UNPIVOT", "IN", "AS", "ON", "JOIN", "SET", "VALUES", "INTO", "ASC", "DESC", "NULL", "UNION"));

  private ExpressionParser() {
  }

  /** True for a token that may be an alias: a quoted name, or a word that is not reserved. */
  public static boolean isAlias(Token tok) {
    return tok.type == TokenType.QuotedName || (tok.type == TokenType.Word && !RESERVED.contains(tok.text.toUpperCase()));
  }

  /** Reads a comma-separated list of expressions, each with an optional [AS] alias. */
  public static ExpressionList<Expression> parseList(TokenReader toks, ParserContext context) throws Exception {
    ExpressionList<Expression> list = new ExpressionList<Expression>();
    do {
      Expression expr = parseRequired(toks, context);
      if (toks.peek().is("AS")) {
        toks.next();
        expr.setAlias(toks.next().text);
      } else if (isAlias(toks.peek())) {
        expr.setAlias(toks.next().text);
      }
      list.add(expr);
    } while (toks.peek().is(",") && toks.next() != null);
    return list;
  }

  /** Reads an expression, or fails with "Invalid expression.". */
  public static Expression parseRequired(TokenReader toks, ParserContext context) throws Exception {
    Expression expr = parse(toks, context);
    if (expr == null) throw SqlErrors.create(new ErrorMessage(ErrorCategory.STMT, "Invalid expression."));
    return expr;
  }

  /** Reads one expression; null (and nothing read) when the tokens start none. */
  public static Expression parse(TokenReader toks, ParserContext context) throws Exception {
    Token tok = toks.peek();
    switch (tok.type) {
      case String:
        toks.next();
        return new LiteralExpression(new LiteralValue(ValueType.STRING, tok.value));
      case Number:
        toks.next();
        return new LiteralExpression(new LiteralValue(ValueType.NUMBER, tok.value));
      case QuotedName:
        toks.next();
        return new ColumnReference(tok.text);
      case Word:
        if (tok.is("NULL")) {
          toks.next();
          return new LiteralExpression(new LiteralValue(ValueType.NULL, null));
        }
        if (RESERVED.contains(tok.text.toUpperCase())) return null;
        toks.next();
        if (!toks.peek().is("(")) return new ColumnReference(tok.text);
        toks.next();
        ItemList<Expression> args = new ItemList<Expression>();
        if (!toks.peek().is(")")) {
          do {
            args.add(parseRequired(toks, context));
          } while (toks.peek().is(",") && toks.next() != null);
        }
        toks.expect(")");
        return new FunctionCall(tok.text, args);
      case Symbol:
        if (tok.is("*")) {
          toks.next();
          return ColumnExpression.getStar();
        }
        if (tok.is("-") && toks.peekNext().type == TokenType.Number) {
          toks.next();
          return new LiteralExpression(new LiteralValue(ValueType.NUMBER, "-" + toks.next().value));
        }
        return null;
      default:
        return null;
    }
  }
}
