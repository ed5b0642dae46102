package JaldeVia;

/**
 * A list of expressions, such as the columns of a statement.
 */
public class ExpressionList<T extends Expression> extends ItemList<T>
{
}
