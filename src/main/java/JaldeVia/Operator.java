package JaldeVia;

/**
 * A comparison in a WHERE clause.
 */
public enum Operator
{
    EQUAL("="),
    NOT_EQUAL("!="),
    LESS("<"),
    LESS_EQUAL("<="),
    GREATER(">"),
    GREATER_EQUAL(">="),
    LIKE("LIKE");

    private final String symbol;

    Operator(String symbol)
    {
        this.symbol = symbol;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public static Operator fromSymbol(String symbol)
    {
        for (Operator o : values())
        {
            if (o.symbol.equalsIgnoreCase(symbol) || (symbol.equals("<>") && o == NOT_EQUAL))
                return o;
        }
        return null;
    }
}
