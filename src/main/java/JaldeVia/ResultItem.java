package JaldeVia;

/**
 * One result of a statement.
 */
public class ResultItem
{
}
