package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class SqlStatementsTest {

  private static String error(String sql) {
    return assertThrows(OperationException.class, () -> SqlParser.parse(sql)).getMessage();
  }

  @Test
  void cacheStatements() throws Exception {
    assertTrue(((CacheStatement) SqlParser.parse("CACHE SCHEMA CACHE")).isSchemaCache());
    assertTrue(((CacheStatement) SqlParser.parse("cache connection schema cache")).isConnectionCache());
    CacheStatement max = (CacheStatement) SqlParser.parse("CACHE MAX CONNECTIONS 5");
    assertEquals(5, max.getMaxConnections());
    CacheStatement named = (CacheStatement) SqlParser.parse("CACHE mycache");
    assertEquals("mycache", named.getCacheName());
    assertFalse(named.isSchemaCache());
    assertEquals("Syntax error near [x]. Expected an integer value.", error("CACHE MAX CONNECTIONS x"));
    assertEquals("Syntax error near [a]", error("CACHE a b"));
    CacheStatement copy = (CacheStatement) max.clone();
    assertEquals(5, copy.getMaxConnections());
    assertNotSame(max, copy);
    CacheStatement conn = (CacheStatement) SqlParser.parse("CACHE CONNECTION SCHEMA CACHE").clone();
    assertTrue(conn.isConnectionCache());
    assertEquals("mycache", ((CacheStatement) named.clone()).getCacheName());
  }

  @Test
  void truncateStatements() throws Exception {
    TruncateStatement t = (TruncateStatement) SqlParser.parse("TRUNCATE TABLE [Base].[Tasks] WITH (PARTITIONS (1 TO 3, 5))");
    assertEquals("Tasks", t.getTable().getTable());
    assertEquals("Base", t.getTable().getSchema());
    ItemList<PartitionSpec> parts = t.getPartitions();
    assertEquals(2, parts.size());
    assertEquals("1", parts.get(0).getFrom());
    assertEquals("3", parts.get(0).getTo());
    assertEquals("5", parts.get(1).getFrom());
    assertNull(parts.get(1).getTo());
    assertEquals("TRUNCATE TABLE [Base].[Tasks] WITH (PARTITIONS (1 TO 3, 5))", t.toString());
    TruncateStatement copy = (TruncateStatement) t.clone();
    assertEquals(2, copy.getPartitions().size());
    assertNotSame(parts, copy.getPartitions());
    assertEquals("TRUNCATE TABLE [Base].[Tasks] WITH (PARTITIONS (1 TO 3, 5))", copy.toString());
    TruncateStatement plain = (TruncateStatement) SqlParser.parse("TRUNCATE Tasks");
    assertEquals("Tasks", plain.getTable().getName());
    assertNull(plain.getPartitions());
    assertEquals("TRUNCATE TABLE [Tasks]", plain.toString());
    assertEquals("Expected table name but statement ended prematurely.", error("TRUNCATE"));
    assertEquals("Unexpected token encountered: [a].", error("TRUNCATE T WITH (PARTITIONS (1 TO a))"));
    assertEquals("Unexpected token encountered: [extra].", error("TRUNCATE TABLE T extra"));
  }

  private static PivotParser.PivotClause pivot(String sql) throws Exception {
    SelectStatement s = (SelectStatement) SqlParser.parse(sql);
    return (PivotParser.PivotClause) s.getTable().getPivot();
  }

  @Test
  void pivotAndUnpivot() throws Exception {
    PivotParser.PivotClause p = pivot("SELECT Country,[1],[2],[3],[4] FROM QuarterlyRevenue PIVOT (SUM(Revenue) FOR Quarter IN ([1],[2],[3],[4]))");
    assertEquals(PivotType.PIVOT, p.getType());
    assertEquals("SUM([Revenue])", p.getAggregate().toString());
    assertEquals("Quarter", ((ColumnReference) p.getPivotColumn()).getName());
    Operand[] in = p.getInValues();
    assertEquals(4, in.length);
    assertTrue(in[0] instanceof LiteralExpression);
    assertEquals("'1'", in[0].toString());
    assertEquals("[1, 2, 3, 4]", p.getValueAliases().toString());
    assertEquals("[QuarterlyRevenue]", p.getSourceSql());
    assertNull(p.getAlias());

    PivotParser.PivotClause cte = pivot("SELECT Country,[Sales] FROM QuarterlyRevenue PIVOT (SUM(Revenue) FOR Quarter IN (Sales) AS CTE)");
    assertEquals("[Sales]", cte.getValueAliases().toString());
    assertEquals("CTE", cte.getAlias());
    SelectStatement d = (SelectStatement) SqlParser.parse("SELECT DISTINCT Quarter FROM QuarterlyRevenue PIVOT (SUM(Revenue) FOR Quarter IN ([1],[2],[3],[4])) pv WHERE Quarter = 1");
    assertTrue(d.isDistinct());
    assertEquals("pv", ((PivotParser.PivotClause) d.getTable().getPivot()).getAlias());
    assertEquals("[Quarter] = 1", d.getFilter().toString());
    PivotParser.PivotClause u = pivot("SELECT * FROM QuarterlyRevenue UNPIVOT (Revenue FOR Quarter IN ([1],[2],[3],[4]))");
    assertEquals(PivotType.UNPIVOT, u.getType());
    assertEquals("Revenue", ((ColumnReference) u.getAggregate()).getName());

    PivotParser.PivotClause multi = pivot("SELECT * FROM Sales PIVOT (SUM(Revenue) FOR (Quarter, Region) IN ((1, 'East') AS Q1East, (2, 'West')))");
    assertEquals(2, multi.getPivotColumns().size());
    assertEquals(2, multi.getInValueGroups().size());
    assertEquals("'West'", multi.getInValueGroups().get(1)[1].toString());
    assertEquals("[Q1East, 2_West]", multi.getValueAliases().toString());
    assertEquals("Invalid expression.", error("SELECT * FROM Q PIVOT (SUM(Revenue) FOR Quarter IN (FROM))"));
  }

  @Test
  void columnExpression() {
    ColumnExpression c = new ColumnExpression(ValueType.STRING, "rec1");
    assertEquals("rec1", c.getValue());
    assertEquals(Types.VARCHAR, c.getType());
    assertEquals("rec1", c.getColumnName());
    assertEquals(-99, new ColumnExpression("a").getType());
    ColumnExpression named = new ColumnExpression("Total", true, new ExpressionValue(ValueType.NUMBER, "12"));
    assertTrue(named.isDistinct());
    assertEquals(new BigDecimal("12"), named.getValue());
    SqlBuilder b = new SqlBuilder().append("SUM([Revenue])");
    assertEquals("SUM([Revenue]) Total", named.toSql(b));
    assertEquals("?", new ColumnExpression(ValueType.STRING, "x").toSql(new SqlBuilder()));
    ColumnExpression renamed = named.withAlias("Sum");
    assertEquals("Sum", renamed.getAlias());
    assertEquals(new BigDecimal("12"), renamed.getValue());
    ColumnExpression copy = (ColumnExpression) named.clone();
    assertNotSame(named, copy);
    assertNotSame(named.getExpression(), copy.getExpression());
    assertEquals("Total", copy.getAlias());
    assertTrue(copy.isDistinct() && renamed.isDistinct());
    assertSame(ColumnExpression.getStar(), ColumnExpression.getStar().clone());
    assertSame(ColumnExpression.getNullValue(), ColumnExpression.getNullValue().withAlias("n"));
    assertNull(ColumnExpression.getNullValue().getValue());
    assertSame(ColumnExpression.getEmpty(), ColumnExpression.getEmpty().clone());
  }

  @Test
  void tableTypeRule() throws Exception {
    ItemList<Expression> params = ExpressionParser.parseList(new TokenReader("1, 'a'"), null);
    TableName tvf = TableName.builder("c", "Base", "Fn").withParameters(params).withAlias("f").build();
    TableTypeRule rule = new TableTypeRule();
    TableName kept = rule.rewrite(tvf, TableType.TVF);
    assertSame(params, kept.getParameters());
    assertEquals("f", kept.getAlias());
    assertEquals("[c].[Base].[Fn]", kept.getDisplayName());
    TableName dropped = rule.rewrite(tvf, TableType.Table);
    assertNull(dropped.getParameters());
    assertEquals("f", dropped.getAlias());
    assertTrue(rule.isApplicable(tvf, TableType.TVF));
    assertTrue(rule.isApplicable(tvf, TableType.View));
    assertFalse(rule.isApplicable(tvf, TableType.JoinPart));
  }

  @Test
  void valueCasts() throws Exception {
    assertEquals((byte) 7, new NumericCaster(Types.TINYINT).cast("7", null));
    assertEquals(7L, new NumericCaster(Types.BIGINT).cast(7, null));
    assertEquals((short) 1, new NumericCaster(Types.SMALLINT).cast(true, null));
    assertEquals(2.5d, new NumericCaster(Types.DOUBLE).cast(new BigDecimal("2.5"), null));
    assertEquals(new BigDecimal("3.25"), new NumericCaster(Types.DECIMAL).cast(" 3.25", null));
    assertNull(new NumericCaster(Types.INTEGER).cast(null, null));
    Exception e = assertThrows(OperationException.class, () -> new NumericCaster(Types.VARCHAR).cast("1", null));
    assertEquals("The column type() is not the same as the object type(java.lang.String)", e.getMessage());

    LocalDateTime when = LocalDateTime.of(2024, 3, 1, 10, 30);
    ColumnInfo column = new ColumnInfo("Due", Types.TIMESTAMP);
    column.timeZone = TimeZone.getTimeZone("UTC");
    assertEquals("2024-03-01T10:30", new LocalDateTimeCast(false, Types.VARCHAR).cast(when, column));
    Timestamp ts = (Timestamp) new LocalDateTimeCast(false, Types.TIMESTAMP).cast(when, column);
    assertEquals(java.time.Instant.parse("2024-03-01T10:30:00Z"), ts.toInstant());
    column.timeZone = TimeZone.getTimeZone("GMT+02:00");
    assertEquals(java.time.Instant.parse("2024-03-01T08:30:00Z"), ((Timestamp) new LocalDateTimeCast(false, Types.TIMESTAMP).cast(when, column)).toInstant());
    assertSame(when, new LocalDateTimeCast(true, Types.TIMESTAMP).cast(when, column));
    assertThrows(OperationException.class, () -> new LocalDateTimeCast(false, Types.INTEGER).cast(when, column));
  }

  @Test
  void selectForAirtable() throws Exception {
    SelectStatement s = (SelectStatement) SqlParser.parse(
        "SELECT Name, [Due Date] FROM [Base].[Tasks] WHERE Status = 'Done' AND Points >= -2 ORDER BY Name DESC, [Due Date] LIMIT 10");
    assertEquals("Base", s.getTable().getSchema());
    assertEquals("Tasks", s.getTable().getName());
    assertArrayEquals(new String[] { "Name", "Due Date" }, s.getColumnNames());
    ItemList<FilterExpression> where = s.getFilter().getConditions();
    assertEquals(2, where.size());
    assertEquals("Status", where.get(0).getLeft().value);
    assertEquals(Operator.EQUAL, where.get(0).getOperator());
    assertEquals("Done", where.get(0).getRight().value);
    assertEquals(Operator.GREATER_EQUAL, where.get(1).getOperator());
    assertEquals("-2", where.get(1).getRight().value);
    assertEquals(SortDirection.Desc, s.getOrderBy().get(0).getDirection());
    assertFalse(s.getOrderBy().get(0).isNullsFirst());
    assertEquals(SortDirection.Asc, s.getOrderBy().get(1).getDirection());
    assertEquals(10, s.getLimit());
    assertEquals(-1, ((SelectStatement) SqlParser.parse("SELECT * FROM T")).getLimit());
    assertEquals("SELECT [Name], [Due Date] FROM [Base].[Tasks] WHERE [Status] = 'Done' AND [Points] >= -2"
        + " ORDER BY [Name] DESC, [Due Date] ASC LIMIT 10", s.toString());
    assertEquals(s.toString(), SqlParser.parse(s.toString()).toString());
  }

  @Test
  void builtSelectRunsAsSql() throws Exception {
    QueryStatement q = new SelectStatement(null);
    q.setTable(TableName.create("c", "Base", "Tasks.Grid view").getName());
    q.setFilter(new FilterExpression(new ColumnReference("Internal_Id"), ComparisonOperator.EQUAL, new ColumnExpression(ValueType.STRING, "rec'1")));
    ExpressionList columns = new ExpressionList<>();
    columns.add(new ColumnReference("URL"));
    q.setColumns(columns);
    assertEquals("SELECT [URL] FROM [Tasks.Grid view] WHERE [Internal_Id] = 'rec''1'", q.toString());
    SelectStatement back = (SelectStatement) SqlParser.parse(q.toString());
    assertEquals("Tasks.Grid view", back.getTable().getName());
    assertEquals("rec'1", back.getFilter().getConditions().get(0).getRight().value);
  }

  @Test
  void insertUpdateDelete() throws Exception {
    ModifyStatement ins = (ModifyStatement) SqlParser.parse("INSERT INTO [Base].[Tasks] (Name, Points) VALUES ('a', 1), ('b', NULL)");
    assertEquals(StatementType.INSERT, ins.getType());
    assertArrayEquals(new String[] { "Name", "Points" }, ins.getColumnNames());
    assertEquals(2, ins.getRows().size());
    assertEquals("b", ins.getRows().get(1)[0].value);
    assertNull(ins.getRows().get(1)[1].value);
    assertEquals("INSERT INTO [Base].[Tasks] ([Name], [Points]) VALUES ('a', 1), ('b', NULL)", ins.toString());
    ModifyStatement upd = (ModifyStatement) SqlParser.parse("UPDATE Tasks SET Name = 'x', Points = 3 WHERE Internal_Id = 'rec1'");
    assertEquals(StatementType.UPDATE, upd.getType());
    assertEquals("3", upd.getRows().get(0)[1].value);
    assertEquals("rec1", upd.getFilter().getConditions().get(0).getRight().value);
    ModifyStatement del = (ModifyStatement) SqlParser.parse("DELETE FROM Tasks WHERE Internal_Id = 'rec1'");
    assertEquals(StatementType.DELETE, del.getType());
    assertEquals("DELETE FROM [Tasks] WHERE [Internal_Id] = 'rec1'", ((SqlCommand) del.clone()).toString());
    assertEquals("The number of values does not match the number of columns.", error("INSERT INTO T (a, b) VALUES (1)"));
    assertEquals("Syntax error near [Points]. Expected a comparison operator.", error("DELETE FROM T WHERE Name Points"));
    assertEquals("Syntax error near [DROP]", error("DROP TABLE T"));
  }
}
