package JaldeVia;

/**
 * A value written to a column (see FilterEntry).
 */
public class Criterion extends FilterEntry
{
    public Criterion(String name, String value, Operator operator, ColumnInfo column)
    {
        super(name, value, operator, column);
    }
}
