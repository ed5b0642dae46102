package JaldeVia;

/**
 * The format of a response that the handler reads.
 */
public enum ContentFormat
{
    JSON
}
