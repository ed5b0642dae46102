package JaldeVia;

/**
 * A literal value read from SQL text.
 */
public class LiteralValue extends ExpressionValue
{
    public LiteralValue(ValueType type, String text)
    {
        super(type, text);
    }
}
