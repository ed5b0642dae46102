package JaldeVia;

/**
 * How a table takes part in a statement.
 */
public enum TableType
{
    Table,
    View,
    TVF,
    JoinPart
}
