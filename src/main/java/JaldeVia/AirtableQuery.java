package JaldeVia;

import java.util.Comparator;
import java.util.List;

/**
 * The driver's entry for SQL: SELECT, INSERT, UPDATE and DELETE on the tables of Airtable bases.
 */
public class AirtableQuery
{
    /**
     * Runs the statement on the connection: the rows of a SELECT; for INSERT, UPDATE and DELETE one
     * row per record (Success, AffectedRows, Internal_Id; ErrorStatusCode and ErrorMessage when the
     * service refused it).
     */
    public static Record[] execute(String sql, SessionContext session) throws ProviderException
    {
        SqlCommand command;
        try
        {
            command = SqlParser.parse(sql);
        }
        catch (ProviderException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new DriverException(StringUtil.getMessage(ex), ex);
        }
        List<Record> rows = new AirtableJsonWriter().run(session, new StatementRequest(command));
        return rows.toArray(new Record[0]);
    }

    /** Whether the row meets every comparison of the WHERE clause. */
    static boolean matches(Filter filter, Record row)
    {
        if (filter == null)
            return true;
        for (FilterExpression c : filter.getConditions())
        {
            if (!(c.getLeft() instanceof ColumnReference))
                continue;
            String value = row.getValue(((ColumnReference)c.getLeft()).getName());
            String other = c.getRight().value;
            if (value == null || other == null)
                return false;
            int cmp = compare(value, other);
            boolean ok;
            switch (c.getOperator())
            {
                case EQUAL: ok = cmp == 0; break;
                case NOT_EQUAL: ok = cmp != 0; break;
                case LESS: ok = cmp < 0; break;
                case LESS_EQUAL: ok = cmp <= 0; break;
                case GREATER: ok = cmp > 0; break;
                case GREATER_EQUAL: ok = cmp >= 0; break;
                default: ok = value.toLowerCase().matches(java.util.regex.Pattern.quote(other.toLowerCase()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
            }
            if (!ok)
                return false;
        }
        return true;
    }

    /** The order of the ORDER BY items (NULLs first or last as each item says). */
    static Comparator<Record> order(List<OrderItem> items)
    {
        return (a, b) -> {
            for (OrderItem item : items)
            {
                String x = a.getValue(item.getColumnName());
                String y = b.getValue(item.getColumnName());
                int cmp = x == null || y == null ? (x == y ? 0 : (x == null) == item.isNullsFirst() ? -1 : 1)
                    : compare(x, y) * (item.getDirection() == SortDirection.Desc ? -1 : 1);
                if (cmp != 0)
                    return cmp;
            }
            return 0;
        };
    }

    /** Compares as numbers when both are numbers, else as text without case. */
    private static int compare(String a, String b)
    {
        try
        {
            return new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim()));
        }
        catch (NumberFormatException ex)
        {
            return a.compareToIgnoreCase(b);
        }
    }
}
