package JaldeVia;

/**
 * Where AirtableLogger sends its entries: the channel name (none: nothing is sent).
 */
public class LogSettings {
    public static String channel = null;
}
