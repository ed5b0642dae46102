package JaldeVia;

/**
 * A select item that is no column of the table (an expression), which the service can't return.
 */
public class SpecialColumn implements Column
{
    private final String text;

    public SpecialColumn(String text)
    {
        this.text = text;
    }

    public String getColumnName()
    {
        return text;
    }
}
