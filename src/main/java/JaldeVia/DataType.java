package JaldeVia;

/**
 * The data types of literal values; they are the value types of ValueType.
 */
public final class DataType
{
    public static final ValueType STRING = ValueType.STRING;

    private DataType()
    {
    }
}
