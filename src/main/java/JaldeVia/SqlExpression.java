package JaldeVia;

/**
 * An expression computed when the statement runs: a function call or a sub-query value.
 */
public abstract class SqlExpression extends Expression implements Cloneable {
  public abstract boolean isConstant();

  public abstract SqlType getValueType();

  @Override
  public abstract Object clone();

  /** Copies this expression's state into a copy made by clone(): here the alias. */
  protected void copyTo(SqlExpression copy) {
    copy.setAlias(getAlias());
  }
}
