package JaldeVia;

/**
 * The comparisons of a WHERE clause; they are the operators of Operator.
 */
public final class ComparisonOperator
{
    public static final Operator EQUAL = Operator.EQUAL;

    private ComparisonOperator()
    {
    }
}
