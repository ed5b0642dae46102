package JaldeVia;

/**
 * A function call such as SUM(Revenue).
 */
public class FunctionCall extends SqlExpression {
  private final String name;
  private final ItemList<Expression> arguments;

  public FunctionCall(String name, ItemList<Expression> arguments) {
    this.name = name;
    this.arguments = arguments;
  }

  public String getName() {
    return name;
  }

  public ItemList<Expression> getArguments() {
    return arguments;
  }

  @Override
  public boolean isConstant() {
    return false;
  }

  @Override
  public SqlType getValueType() {
    return SqlType.anyType();
  }

  @Override
  public Object clone() {
    FunctionCall copy = new FunctionCall(name, (ItemList<Expression>) arguments.clone());
    copyTo(copy);
    return copy;
  }

  @Override
  public void appendSql(SqlBuilder builder) {
    builder.append(name).append("(").appendList(arguments, ", ").append(")");
  }
}
