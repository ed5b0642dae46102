package JaldeVia;

/**
 * A column's value that a request sends: a WHERE comparison the service can apply, or a value written.
 */
public class FilterEntry
{
    private final String name;
    private final String value;
    private final Operator operator;
    private final ColumnInfo column;

    public FilterEntry(String name, String value, Operator operator, ColumnInfo column)
    {
        this.name = name;
        this.value = value;
        this.operator = operator;
        this.column = column;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public Operator getOperator()
    {
        return operator;
    }

    public ColumnInfo getColumn()
    {
        return column;
    }
}
