package JaldeVia;

/**
 * A part of a statement (an action of an ALTER TABLE ...), with its type.
 */
public class StatementBase
{
    private final StatementType type;

    public StatementBase(StatementType type, ResultList<ResultItem> results, boolean isQuery, boolean isBatch, boolean isBulk)
    {
        this.type = type;
    }

    public StatementType getType()
    {
        return type;
    }
}
