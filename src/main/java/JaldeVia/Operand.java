package JaldeVia;

public class Operand
{
    /** The column (for a column operand; the request builders read it) and the text of the operand. */
    public ColumnInfo column;
    public String value;

    public Operand(ColumnInfo column, String value)
    {
        this.column = column;
        this.value = value;
    }

    public ColumnInfo getColumnInfo()
    {
        return column;
    }
}
