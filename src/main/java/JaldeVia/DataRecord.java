package JaldeVia;

/**
 * A data row (see Record).
 */
public class DataRecord extends ResultRow
{
}
