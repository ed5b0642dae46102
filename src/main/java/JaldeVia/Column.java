package JaldeVia;

/**
 * A column as a request names it.
 */
public interface Column
{
    String getColumnName();
}
