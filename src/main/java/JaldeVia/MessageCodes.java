package JaldeVia;

/**
 * Log messages.
 */
public class MessageCodes
{
    public static final String TABLE_LOOKUP_FAILED = "The table lookup failed";
}
