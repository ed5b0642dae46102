package JaldeVia;

import java.util.Arrays;
import java.util.List;

/**
 * CREATE [modifier] TABLE name (columns).
 */
public class CreateTableCommand extends SqlCommand
{
    private String modifier;
    private final List<ColumnInfo> columns;

    public CreateTableCommand(TableName tableName, String modifier, ColumnInfo... columns)
    {
        super(null, StatementType.CREATE);
        setTable(tableName);
        this.modifier = modifier;
        this.columns = Arrays.asList(columns);
    }

    @Override
    public Object clone()
    {
        CreateTableCommand c = new CreateTableCommand(getTable(), modifier, columns.toArray(new ColumnInfo[columns.size()]));
        c.copyFrom(this);
        return c;
    }

    public TableName getTableName()
    {
        return table;
    }

    public String getModifier()
    {
        return modifier;
    }

    public void setModifier(String modifier)
    {
        this.modifier = modifier;
    }

    public List<ColumnInfo> getColumns()
    {
        return columns;
    }
}
