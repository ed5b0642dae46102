package JaldeVia;

/**
 * A PIVOT or UNPIVOT of a table: the aggregate (or, for UNPIVOT, the value column), the pivot
 * column, its IN values and the SQL of the source.
 */
public class PivotDefinition {
  private final PivotType type;
  private final Expression aggregate;
  private final Expression pivotColumn;
  private final Operand[] inValues;
  private final String sourceSql;

  public PivotDefinition(PivotType type, Expression aggregate, Expression pivotColumn, Operand[] inValues, String sourceSql) {
    this.type = type;
    this.aggregate = aggregate;
    this.pivotColumn = pivotColumn;
    this.inValues = inValues;
    this.sourceSql = sourceSql;
  }

  public PivotType getType() {
    return type;
  }

  public Expression getAggregate() {
    return aggregate;
  }

  public Expression getPivotColumn() {
    return pivotColumn;
  }

  public Operand[] getInValues() {
    return inValues;
  }

  public String getSourceSql() {
    return sourceSql;
  }
}
