package JaldeVia;

/**
 * <p>
 * PivotParser parses PIVOT and UNPIVOT clauses and attaches them, as a PivotClause, to a copy
 * of the table name they follow.
 * </p>
 * <p>
 * The following are examples of parsed PIVOT and UNPIVOT clauses.
 * </p>
 * <code><pre>
 * SELECT Country,[Sales] FROM QuarterlyRevenue PIVOT (SUM(Revenue) FOR Quarter IN (Sales) AS CTE)
 * SELECT Country,[1],[2],[3],[4] FROM QuarterlyRevenue PIVOT (SUM(Revenue) FOR Quarter IN ([1],[2],[3],[4]))
 * SELECT DISTINCT Quarter FROM QuarterlyRevenue PIVOT (SUM(Revenue) FOR Quarter IN ([1],[2],[3],[4]))
 * SELECT * FROM QuarterlyRevenue UNPIVOT (Revenue FOR Quarter IN ([1],[2],[3],[4]))
 * </pre></code>
 */
public class PivotParser {
  /**
   * Gets the expressions before the FOR keyword of a PIVOT or UNPIVOT clause.
   * @param context the parser context
   * @param toks the TokenReader where the pivot clause is parsed
   * @return a Expression list that represents the expressions before the FOR keyword.
   */
  private static ItemList<Expression> parseForClause(ParserContext context, TokenReader toks) throws Exception {
    // Get the next expression.
    int startIndex = toks.getPosition();
    ItemList<Expression> expressions = ExpressionParser.parseList(toks, context);
    Expression expr = expressions.get(expressions.size() - 1);
    // The list parser can take FOR as the alias of the last expression, so "SUM(Revenue) FOR"
    // reads as SUM(Revenue) aliased FOR. FOR is then already consumed, so the text is reparsed
    // instead of expecting FOR.
    if (StringUtil.equalsIgnoreCase(expr.getAlias(), "FOR")) {

      // We've included the FOR Clause expression, check for the superfluous 'FOR' substring at the end.
      int endIndex = toks.getPosition();
      String exprText = toks.getText().substring(startIndex, endIndex).trim(); // This will be something like "SUM(Revenue) FOR"
      // "SUM(Revenue) FOR" becomes "SUM(Revenue) ". The reparse reads from a new reader, and the
      // original one stays positioned after FOR.
      exprText = exprText.substring(0, exprText.length() - "FOR".length());
      expressions = ExpressionParser.parseList(new TokenReader(exprText), context);
    } else {
      toks.expect("FOR");
    }

    return expressions;
  }

  /**
   * Gets the column names between the FOR and IN keywords of a PIVOT or UNPIVOT clause.
   * @param toks the TokenReader where the pivot clause is parsed
   * @param resolver a FieldNameResolver object
   * @return a Expression list that represents the column names.
   */
  private static ItemList<Expression> parseColumnNames(TokenReader toks, FieldNameResolver resolver) throws Exception {
    // Read comma-delimited list of field names, and map them to actual (non-aliased) columns names.
    ItemList<Expression> columnNames = new ItemList<Expression>();
    // The column list may be bare, as in FOR Quarter IN, or parenthesized, as in FOR (A, B) IN.
    boolean readParen = toks.peek().is(Token.OPEN_PAREN.text);
    if (readParen) toks.next();
    while (!toks.isEnd()) {
      // Get the next field.
      Token tok = toks.next();
      Expression expr = new ColumnReference(resolver.resolve(tok));
      columnNames.add(expr);

      // Check for a comma before next valid token.
      Token tokAfter = toks.peek();
      // Only a closing parenthesis or IN ends the list. A comma is skipped, and the loop then
      // reads the next token as another column.
      if (tokAfter.is(",")) {
        // There's another column listed, so pass over the comma and loop again.
        toks.next();
      } else if (tokAfter.is(Token.CLOSE_PAREN.text) || tokAfter.is("IN")) {
        // We've reached the end of the column names.
        break;
      }
    }

    if (readParen) {
      // Pass over the closing parenthesis before returning.
      toks.expect(Token.CLOSE_PAREN.text);
    }
    return columnNames;
  }

  /**
   * Gets the IN list of a clause with several pivot columns.
   * @param context the parser context
   * @param toks the TokenReader where the pivot clause is parsed
   * @param outAliases a previously instantiated List<String> object where the aliases of the IN groups
   *        will be stored.
   * @param resolver a FieldNameResolver object
   * @return the IN groups; each group is an array of zero or more expressions, optionally wrapped in parentheses.
   */
  private ItemList<Operand[]> parsePivotIn(ParserContext context, TokenReader toks, ItemList<String> outAliases, FieldNameResolver resolver) throws Exception {
    // Read comma-delimited list of constants, where each constant may also 
    // be surrounded in parentheses for grouping purposes.
    toks.expect("IN");
    toks.expect(Token.OPEN_PAREN.text);
    ItemList<Operand[]> result = new ItemList<Operand[]>();
    while (!toks.isEnd()) {
      // Process an N-length group wrapped in optional parentheses.
      boolean readParen = toks.peek().is(Token.OPEN_PAREN.text);
      if (readParen) toks.next();
      ItemList<Operand> pivotInExpressions = new ItemList<Operand>();
      ItemList<Token> tokenNames = new ItemList<Token>();

      // Get all the constants in this group.
      while (!toks.isEnd()) {
        // The first token of each expression is kept before parsing consumes it, for the default
        // alias. IN ((1, 2), (3, 4)) gives the aliases "1_2" and "3_4", and an expression like a +
        // b contributes only "a".
        tokenNames.add(toks.peek());
        Operand expr = FieldNameResolver.parseExpression(toks, (QueryContext) context);
        if (expr == null) throw SqlErrors.create(new ErrorMessage(ErrorCategory.STMT, "Invalid expression."));
        pivotInExpressions.add(expr);

        // Look for another item in this group.
        if (!toks.peek().is(",")) break;
        toks.next();
      }
      if (readParen) toks.expect(Token.CLOSE_PAREN.text);
      // Each group becomes its own array, so IN ((1, 2), (3, 4)) yields two arrays of two.
      result.add(pivotInExpressions.toArray(new Operand[pivotInExpressions.size()]));

      // Check for an optional alias that we might need to use to identify this column after pivoting it.
      String alias = "";
      Token tok = toks.peek();
      // Any token other than a comma or closing parenthesis after a group is taken as its alias,
      // with AS optional.
      boolean hasAlias = !tok.is(",") && !tok.is(Token.CLOSE_PAREN.text);
      if (hasAlias) {
        if (tok.is("AS")) toks.next(); // Pass over the optional AS alias prefix.
        alias = resolver.resolve(toks.next());
      } else {
        // Produce an alias by joining the group's tokens with underscores.
        alias = joinTokens(tokenNames);
      }
      outAliases.add(alias);

      // Look for another group.
      if (!toks.peek().is(",")) break;
      toks.next();
    }
    toks.expect(Token.CLOSE_PAREN.text);
    return result;
  }

  /**
   * Gets the IN list of a clause with a single pivot column.
   * @param context the parser context
   * @param toks the TokenReader where the pivot clause is parsed
   * @param outValueNames a previously instantiated List<String> object where the names of the IN values
   *          will be stored.
   * @param resolver a FieldNameResolver object
   * @return a list holding one array with all the IN values.
   */
  private ItemList<Operand[]> parseUnpivotIn(ParserContext context, TokenReader toks, ItemList<String> outValueNames, FieldNameResolver resolver) throws Exception {
    // Read comma-delimited list of values.
    toks.expect("IN");
    toks.expect(Token.OPEN_PAREN.text);
    ItemList<Operand[]> result = new ItemList<Operand[]>();
    ItemList<Operand> unpivotInExpressions = new ItemList<Operand>();

    // All values form one group.
    while (!toks.isEnd()) {
      Token firstToken = toks.peek();
      Operand expr = FieldNameResolver.parseExpression(toks, (QueryContext) context);
      if (expr == null) throw SqlErrors.create(new ErrorMessage(ErrorCategory.STMT, "Invalid expression."));
      unpivotInExpressions.add(expr);

      // Check for an optional alias; if none, use the text of the value's first token.
      String alias = "";
      Token tok = toks.peek();
      boolean hasAlias = !tok.is(",") && !tok.is(Token.CLOSE_PAREN.text);
      if (hasAlias) {
        if (tok.is("AS")) toks.next(); // Pass over the optional AS alias prefix.
        alias = resolver.resolve(toks.next());
      } else {
        // Without an alias, a value is named by its first token only, so 1 + 2 is named "1".
        alias = firstToken.text;
      }
      outValueNames.add(alias);

      // Look for another value.
      if (!toks.peek().is(",")) break;
      toks.next();
    }
    // IN ([1],[2],[3],[4]) yields one array of four operands and four names in outValueNames.
    result.add(unpivotInExpressions.toArray(new Operand[unpivotInExpressions.size()]));
    toks.expect(Token.CLOSE_PAREN.text);
    return result;
  }

  /**
   * Parses a PIVOT or UNPIVOT clause and returns a copy of the table name that carries it.
   */
  public TableName parsePivot(TableName tableName, ParserContext context, TokenReader toks, FieldNameResolver resolver)
      throws Exception {
    // Get the PIVOT or UNPIVOT prefix.
    PivotType pivotType = toks.next().is("PIVOT") ? PivotType.PIVOT : PivotType.UNPIVOT;

    // Read parenthesis.
    toks.expect(Token.OPEN_PAREN.text);

    // Get the FOR and IN clauses contents.
    ItemList<Expression> pivotForExpressions = parseForClause(context, toks);
    ItemList<Expression> pivotInColumnNames = parseColumnNames(toks, resolver);
    ItemList<Operand[]> pivotInValues = null;
    ItemList<String> pivotInAliases = new ItemList<String>();
    // More than one column takes the grouped IN form. A single column, for PIVOT or UNPIVOT alike,
    // gets all IN values in one array.
    if (pivotInColumnNames.size() > 1) {
      // Several pivot columns: the IN values may be grouped.
      pivotInValues = parsePivotIn(context, toks, pivotInAliases, resolver);
    } else {
      // A single pivot column.
      pivotInValues = parseUnpivotIn(context, toks, pivotInAliases, resolver);
    }
    // An AS before the clause's closing parenthesis gives an inner alias, which takes precedence
    // over any alias after the clause.
    String innerAlias = toks.peek().is("AS") ? parseAlias(toks, resolver) : null; // as in IN (Sales) AS CTE)
    toks.expect(Token.CLOSE_PAREN.text);

    // Grab the source SQL.
    String sourceContent = getSourceSql(tableName);

    // Get the optional alias after the clause.
    String pivAliasName = innerAlias != null ? innerAlias : parseAlias(toks, resolver);

    // Create a PivotClause, and set it on a new table name that takes the alias of the clause.
    PivotClause pivot = new PivotClause(pivotType, pivotForExpressions, pivotInColumnNames, pivotInValues, pivotInAliases, sourceContent, pivAliasName);
    // The copy drops the subquery and table function and keeps catalog, schema, table, parameters,
    // options and properties. The clause alias replaces the table alias, even when it is null.
    return TableName.builder(tableName.getCatalog(), tableName.getSchema(), tableName.getTable())
        .subQuery(null).alias(pivAliasName).parameters(tableName.getParameters()).options(tableName.getOptions()).properties(tableName.getProperties()).tableFunction(null).pivot(pivot)
        .build();
  }

  /**
   * Get the source sql for the pivot clause. If the source is a nested query, its name is "NESTED_QUERY"
   * and an empty string is returned instead.
   * @return the original source sql.
   */
  protected String getSourceSql(TableName tableName) {
    String sourceSql = tableName.getSource();
    // The name is matched ignoring case.
    return StringUtil.isEqual(sourceSql, "NESTED_QUERY", true) ? "" : sourceSql;
  }

  /**
   * Gets the alias that may follow a PIVOT or UNPIVOT clause.
   * @param toks the TokenReader where the pivot clause is parsed
   * @param resolver a FieldNameResolver object
   * @return the alias string if it was found in the parser tokens; null if not
   */
  protected String parseAlias(TokenReader toks, FieldNameResolver resolver) throws Exception {
    String alias = null;
    Token tok = toks.peek();
    // Only an empty token means no alias. If AS is followed by an empty token, AS stays consumed
    // and null is returned.
    if (tok.is("AS")) { toks.next(); tok = toks.peek(); }
    if (!tok.isEmpty()) {
      toks.next();
      alias = resolver.resolve(tok);
    }
    return alias;
  }

  /**
   * Joins a list of tokens into a single string delimited by an underscore.
   * @param tokens A list of tokens to join, each with it's own text.
   * @return A single string representing the list of joined tokens.
   */
  protected String joinTokens(ItemList<Token> tokens) {
    StringBuilder builder = new StringBuilder();
    boolean append = false;
    for (Token token : tokens) {
      // The underscore goes only between tokens, and an empty list gives "".
      if (append) builder.append("_");
      builder.append(tokenText(token));
      append = true;
    }
    return builder.toString();
  }

  /** Get the text from a token. */
  protected String tokenText(Token token) {
    // Default aliases are built through this method, so overriding it changes them.
    return token.text;
  }

  /**
   * PivotClause holds a parsed PIVOT or UNPIVOT clause.
   */
  static class PivotClause extends PivotDefinition {
    private final ItemList<Expression> aggregateColumns;
    private final ItemList<Expression> pivotColumns;
    private final ItemList<Operand[]> inValues;
    private final ItemList<String> valueAliases;
    private final String alias;

    /**
     * Create a PivotClause instance and store the PIVOT or UNPIVOT clause internally.
     * @param pivotType PIVOT or UNPIVOT.
     * @param aggregates The expressions before the FOR keyword.
     * @param pivotCols The pivot columns.
     * @param inLists The pivot IN lists.
     * @param valueAliases The pivot IN aliases.
     * @param sourceSql The source SQL statement.
     * @param alias The alias given to the PIVOT or UNPIVOT clause.
     */
    public PivotClause(PivotType pivotType, ItemList<Expression> aggregates, ItemList<Expression> pivotCols, ItemList<Operand[]> inLists, ItemList<String> valueAliases, String sourceSql, String alias) {
      // The base class gets only the first aggregate, first pivot column and first IN group, while
      // the full lists are kept here. Each list must be non-empty, or get(0) throws.
      super(pivotType, aggregates.get(0), pivotCols.get(0), inLists.get(0), sourceSql);
      this.aggregateColumns = aggregates;
      this.pivotColumns = pivotCols;
      // The arrays are rewritten in place, not copied, so the group already passed to the base
      // class holds the same operand objects.
      this.inValues = wrapLiterals(inLists);
      this.valueAliases = valueAliases;
      this.alias = alias;
    }

    public ItemList<Expression> getPivotColumns() { return pivotColumns; }
    public ItemList<Operand[]> getInValueGroups() { return inValues; }
    public ItemList<String> getValueAliases() { return valueAliases; }
    public String getAlias() { return alias; }

    /** Replaces column references in the IN lists with string literals of their names. */
    private ItemList<Operand[]> wrapLiterals(ItemList<Operand[]> inLists) {
      for (int n = 0; n < inLists.size(); ++n) {
        Operand[] exprs = inLists.get(n);
        // Null groups are left as they are.
        if (exprs == null) continue;
        for (int i = 0; i < exprs.length; ++i) {
          // Each bare column reference in an IN list is replaced by a string literal of its name.
          if (exprs[i] instanceof ColumnReference) {
            LiteralExpression wrapped = new LiteralExpression(
                new LiteralValue(DataType.STRING,
                ((ColumnReference) exprs[i]).getName()));
            exprs[i] = wrapped;
          }
        }
      }
      return inLists;
    }
  }
}
