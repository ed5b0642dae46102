package JaldeVia;

/**
 * The columns a destination adds to its tables by itself.
 */
public interface PseudoColumns
{
    boolean contains(String columnName);
}
