package JaldeVia;

/**
 * The SQL parser's entry: SELECT, INSERT, UPDATE, DELETE, CACHE and TRUNCATE.
 * <code>
 * SELECT [DISTINCT] cols|* FROM table [PIVOT|UNPIVOT (..) [alias]] [WHERE cond {AND cond}]
 *        [ORDER BY col [ASC|DESC] {, ..}] [LIMIT n]
 * INSERT INTO table (cols) VALUES (values) {, (values)}
 * UPDATE table SET col = value {, col = value} [WHERE ..]
 * DELETE FROM table [WHERE ..]
 * cond = operand (= | != | <> | < | <= | > | >= | LIKE) operand
 * </code>
 */
public final class SqlParser {
  private SqlParser() {
  }

  public static SqlCommand parse(String sql) throws Exception {
    TokenReader toks = new TokenReader(sql);
    StatementContext connection = new StatementContext();
    QueryContext context = new QueryContext(null, null);
    Token first = toks.peek();
    SqlCommand command;
    if (first.is("SELECT")) {
      command = parseSelect(toks, connection, context);
    } else if (first.is("INSERT") || first.is("UPDATE") || first.is("DELETE")) {
      command = parseModify(toks, connection, context);
    } else if (first.is("CACHE")) {
      command = new CacheStatement(toks, connection);
    } else if (first.is("TRUNCATE")) {
      command = new TruncateStatement(toks, connection);
    } else {
      throw toks.createError(Messages.format("Syntax error near [{0}]", new Object[]{first.text}));
    }
    ParserUtil.checkEnd(command, toks);
    command.setSqlText(sql);
    return command;
  }

  private static SelectStatement parseSelect(TokenReader toks, StatementContext connection, QueryContext context) throws Exception {
    toks.next();
    SelectStatement select = new SelectStatement(connection);
    if (toks.peek().is("DISTINCT")) {
      toks.next();
      select.setDistinct(true);
    }
    select.setColumns(ExpressionParser.parseList(toks, context));
    toks.expect("FROM");
    TableName table = ParserUtil.readTableName(toks, connection);
    if (toks.peek().is("PIVOT") || toks.peek().is("UNPIVOT")) {
      table = parsePivot(toks, table, context);
    }
    select.setTable(table);
    parseWhere(toks, select, context);
    if (toks.peek().is("ORDER")) {
      toks.next();
      toks.expect("BY");
      do {
        String column = readName(toks);
        SortDirection direction = toks.peek().is("DESC") ? SortDirection.Desc : SortDirection.Asc;
        if (toks.peek().is("ASC") || toks.peek().is("DESC")) toks.next();
        select.getOrderBy().add(new SortKey(column, direction));
      } while (toks.peek().is(",") && toks.next() != null);
    }
    if (toks.peek().is("LIMIT")) {
      toks.next();
      Token tok = toks.next();
      if (tok.type != TokenType.Number || !tok.text.matches("\\d+")) {
        throw toks.createError(Messages.format("Syntax error near [{0}]. Expected an integer value.", new Object[]{tok.text}));
      }
      select.setLimit(Integer.parseInt(tok.text));
    }
    return select;
  }

  /**
   * Hands the PIVOT or UNPIVOT clause, with the alias that may follow it, to PivotParser on a reader
   * that ends where the clause does.
   */
  private static TableName parsePivot(TokenReader toks, TableName table, QueryContext context) throws Exception {
    int start = toks.getIndex();
    toks.next();
    int depth = 0;
    do {
      Token tok = toks.next();
      depth += tok.is("(") ? 1 : tok.is(")") ? -1 : 0;
    } while (depth > 0 && !toks.isEnd());
    if (toks.peek().is("AS")) toks.next();
    if (ExpressionParser.isAlias(toks.peek())) toks.next();
    TokenReader clause = new TokenReader(toks.getText().substring(0, toks.getPosition()));
    clause.seek(start);
    TableName result = new PivotParser().parsePivot(table, context, clause, new FieldNameResolver(context));
    toks.seek(clause.getIndex());
    return result;
  }

  private static ModifyStatement parseModify(TokenReader toks, StatementContext connection, QueryContext context) throws Exception {
    Token verb = toks.next();
    StatementType type = StatementType.valueOf(verb.text.toUpperCase());
    if (type != StatementType.UPDATE) toks.expect(type == StatementType.INSERT ? "INTO" : "FROM");
    ModifyStatement statement = new ModifyStatement(connection, type);
    statement.setTable(ParserUtil.readTableName(toks, connection));
    ExpressionList<Expression> columns = new ExpressionList<Expression>();
    if (type == StatementType.INSERT) {
      toks.expect("(");
      do {
        columns.add(new ColumnReference(readName(toks)));
      } while (toks.peek().is(",") && toks.next() != null);
      toks.expect(")");
      toks.expect("VALUES");
      do {
        toks.expect("(");
        ItemList<Expression> values = new ItemList<Expression>();
        do {
          values.add(ExpressionParser.parseRequired(toks, context));
        } while (toks.peek().is(",") && toks.next() != null);
        toks.expect(")");
        if (values.size() != columns.size()) {
          throw toks.createError(Messages.get("The number of values does not match the number of columns."));
        }
        statement.getRows().add(values.toArray(new Expression[0]));
      } while (toks.peek().is(",") && toks.next() != null);
    } else if (type == StatementType.UPDATE) {
      toks.expect("SET");
      ItemList<Expression> values = new ItemList<Expression>();
      do {
        columns.add(new ColumnReference(readName(toks)));
        toks.expect("=");
        values.add(ExpressionParser.parseRequired(toks, context));
      } while (toks.peek().is(",") && toks.next() != null);
      statement.getRows().add(values.toArray(new Expression[0]));
    }
    statement.setColumns(columns);
    parseWhere(toks, statement, context);
    return statement;
  }

  private static void parseWhere(TokenReader toks, QueryStatement statement, QueryContext context) throws Exception {
    if (!toks.peek().is("WHERE")) return;
    toks.next();
    Filter filter = new Filter();
    do {
      Expression left = ExpressionParser.parseRequired(toks, context);
      Token op = toks.next();
      Operator operator = op.type == TokenType.Symbol || op.is("LIKE") ? Operator.fromSymbol(op.text) : null;
      if (operator == null) {
        throw toks.createError(Messages.format("Syntax error near [{0}]. Expected a comparison operator.", new Object[]{op.text}));
      }
      filter.add(new FilterExpression(left, operator, ExpressionParser.parseRequired(toks, context)));
    } while (toks.peek().is("AND") && toks.next() != null);
    statement.setFilter(filter.getConditions().size() == 1 ? filter.getConditions().get(0) : filter);
  }

  private static String readName(TokenReader toks) throws Exception {
    Token tok = toks.next();
    if (!tok.isName()) {
      throw toks.createError(Messages.format("Syntax error near [{0}]. Expected a column name.", new Object[]{tok.text}));
    }
    return tok.text;
  }
}
