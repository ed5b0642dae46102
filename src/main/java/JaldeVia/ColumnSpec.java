package JaldeVia;

/**
 * A column as a destination creates or alters it: its description and what may change.
 */
public class ColumnSpec extends ColumnInfo
{
    private final ColumnOptions options;

    public ColumnSpec(int ordinal, TableName table, String name, int dataType, int nativeType, int size, int scale,
        boolean nullable, boolean autoIncrement, boolean hidden, String description, String typeName, ColumnOptions options)
    {
        super(ordinal, table.getCatalog(), table.getSchema(), table.getName(), name, dataType, nativeType, size, size, scale,
            false, true, hidden, nullable, false, false, autoIncrement, description, typeName, null);
        this.options = options;
    }

    public boolean canAlterType()
    {
        return options.hasOption(ColumnOptions.ALTER_TYPE);
    }

    public boolean canAlterSize()
    {
        return options.hasOption(ColumnOptions.ALTER_SIZE);
    }
}
