package JaldeVia;

/**
 * The JSON type a value is written as.
 */
public class JsonType
{
    public static final int STRING = 0;
    public static final int NUMBER = 1;
    public static final int BOOLEAN = 2;
    public static final int RAW = 3;
}
