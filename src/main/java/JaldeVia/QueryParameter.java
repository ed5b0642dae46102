package JaldeVia;

/**
 * A named value bound to a '?' of a statement.
 */
public class QueryParameter
{
    private final Object value;

    public QueryParameter(String name, Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
