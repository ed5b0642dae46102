package JaldeVia;

import java.math.BigDecimal;

/**
 * A value in a statement: a string, a number, NULL or *.
 */
public class ExpressionValue implements Cloneable
{
    private static final ExpressionValue EMPTY = new ExpressionValue(ValueType.STRING, "");
    private static final ExpressionValue NULL_VALUE = new ExpressionValue(ValueType.NULL, null);
    private static final ExpressionValue STAR = new ExpressionValue(ValueType.STAR, "*");

    private final ValueType valueType;
    private final String text;

    public ExpressionValue(ValueType valueType, String text)
    {
        this.valueType = valueType;
        this.text = text;
    }

    public static ExpressionValue getEmpty()
    {
        return EMPTY;
    }

    public static ExpressionValue getNullValue()
    {
        return NULL_VALUE;
    }

    public static ExpressionValue getStar()
    {
        return STAR;
    }

    public ValueType getValueType()
    {
        return valueType;
    }

    public boolean isNull()
    {
        return valueType == ValueType.NULL || text == null;
    }

    /** The value: a BigDecimal for a number, else the text. */
    public Object getValue()
    {
        return valueType == ValueType.NUMBER && text != null ? new BigDecimal(text) : text;
    }

    public String getText(String defaultText)
    {
        return text == null ? defaultText : text;
    }

    /** The JDBC type code of the value. */
    public int getType()
    {
        return valueType.sqlType;
    }

    public void appendSql(SqlBuilder builder)
    {
        if (isNull())
            builder.append("NULL");
        else if (valueType == ValueType.STRING)
            builder.appendString(text);
        else
            builder.append(text);
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
