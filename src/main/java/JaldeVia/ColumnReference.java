package JaldeVia;

/**
 * A column named in a statement.
 */
public class ColumnReference extends Expression implements Column
{
    private final String name;

    public ColumnReference(String name)
    {
        this.name = name;
        this.value = name;
    }

    public String getName()
    {
        return name;
    }

    public String getColumnName()
    {
        return name;
    }

    @Override
    public void appendSql(SqlBuilder builder)
    {
        builder.appendName(name);
    }
}
