package JaldeVia;

/**
 * A result row (see Record).
 */
public class ResultRow extends Record
{
}
