package JaldeVia;

import java.util.Arrays;
import java.util.List;

/**
 * ALTER TABLE name with one action (rename the table, add columns ...).
 */
public class AlterTableCommand extends SqlCommand
{
    private StatementBase action;
    private final List<ColumnInfo> columns;

    public AlterTableCommand(TableName tableName, StatementBase action, ColumnInfo... columns)
    {
        super(null, StatementType.UNKNOWN);
        setTable(tableName);
        this.action = action;
        this.columns = Arrays.asList(columns);
    }

    @Override
    public Object clone()
    {
        AlterTableCommand c = new AlterTableCommand(getTable(), action, columns.toArray(new ColumnInfo[columns.size()]));
        c.copyFrom(this);
        return c;
    }

    public TableName getTableName()
    {
        return table;
    }

    public StatementBase getAction()
    {
        return action;
    }

    public void setAction(StatementBase action)
    {
        this.action = action;
    }

    /** The columns an ADD_COLUMN action adds. */
    public List<ColumnInfo> getColumns()
    {
        return columns;
    }
}
