package JaldeVia;

/**
 * Turns name tokens into column names: the name of the query's column that matches the token
 * (case aside), else the token's text.
 */
public class FieldNameResolver {
  private final QueryContext context;

  public FieldNameResolver(QueryContext context) {
    this.context = context;
  }

  public String resolve(Token tok) {
    if (context != null && context.fields != null) {
      for (ColumnInfo f : context.fields) {
        if (tok.text.equalsIgnoreCase(f.getName())) return f.getName();
      }
    }
    return tok.text;
  }

  /** Reads one value or expression (no alias); null when the tokens start none. */
  public static Operand parseExpression(TokenReader toks, QueryContext context) throws Exception {
    return ExpressionParser.parse(toks, context);
  }
}
