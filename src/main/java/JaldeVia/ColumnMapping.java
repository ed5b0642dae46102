package JaldeVia;

/**
 * The columns of a batch of rows: each name, its column, and its index in the rows.
 */
public class ColumnMapping
{
    public final String[] names;
    public final ColumnInfo[] columns;
    public final int[] indexes;

    public ColumnMapping(String[] names, ColumnList columnList)
    {
        this.names = names;
        this.columns = new ColumnInfo[names.length];
        this.indexes = new int[names.length];
        for (int i = 0; i < names.length; i++)
        {
            columns[i] = columnList.find(names[i]);
            indexes[i] = columns[i] == null ? -1 : i;
        }
    }
}
