package JaldeVia;

/**
 * Number helpers.
 */
public class NumberUtil
{
    /** The number in the text; if it is none, the default (which must then be given). */
    public static int parseInt(String value, Integer defaultValue)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (RuntimeException ex)
        {
            if (defaultValue == null)
                throw new NumberFormatException("Not a number: " + value);
            return defaultValue;
        }
    }
}
