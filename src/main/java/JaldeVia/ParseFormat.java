package JaldeVia;

/**
 * How a schema reader reads its response: JSON_STREAM reads the rows of one repeated element.
 */
public enum ParseFormat
{
    JSON,
    JSON_STREAM
}
