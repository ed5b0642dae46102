package JaldeVia;

/**
 * The area that an error belongs to.
 */
public enum ErrorCategory
{
    SQL,
    STMT,
    METADATA,
    CONNECTION,
    GENERAL
}
