package JaldeVia;

import java.util.List;

/**
 * Writes the SQL of a command, quoting names as the session's connection does.
 */
public class SqlTranslator
{
    private final TranslationContext context;

    private SqlTranslator(TranslationContext context)
    {
        this.context = context;
    }

    public static SqlTranslator create(TranslationContext context)
    {
        return new SqlTranslator(context);
    }

    public void setSession(ConnectionInfo session)
    {
        context.setSession(session);
    }

    public String translate(SqlCommand command) throws Exception
    {
        if (command instanceof CreateTableCommand)
        {
            CreateTableCommand ct = (CreateTableCommand) command;
            String modifier = StringUtil.isNullOrEmpty(ct.getModifier()) ? "" : ct.getModifier() + " ";
            return "CREATE " + modifier + "TABLE " + name(ct.getTableName()) + " (" + columns(ct.getColumns()) + ")";
        }
        if (command instanceof AlterTableCommand)
        {
            AlterTableCommand at = (AlterTableCommand) command;
            String sql = "ALTER TABLE " + name(at.getTableName());
            if (at.getAction().getType() == AlterActionType.RENAME_TABLE)
                return sql + " RENAME TO " + name(((RenameTableRequest) at.getAction()).getTable());
            if (at.getAction().getType() == AlterActionType.ADD_COLUMN)
                return sql + " ADD " + columns(at.getColumns());
        }
        if (StringUtil.isNullOrEmpty(context.getSqlText()))
            throw new ProviderException("No SQL can be written for the command.");
        return context.getSqlText();
    }

    private String columns(List<ColumnInfo> columns) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (ColumnInfo c : columns)
        {
            sb.append(sb.length() == 0 ? "" : ", ").append(quote(c.getName())).append(' ').append(c.getTypeName());
            if (c.getSize() > 0)
                sb.append('(').append(c.getSize()).append(')');
        }
        return sb.toString();
    }

    private String name(TableName table) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] { table.getCatalog(), table.getSchema(), table.getName() })
        {
            if (!StringUtil.isNullOrEmpty(part))
                sb.append(sb.length() == 0 ? "" : ".").append(quote(part));
        }
        return sb.toString();
    }

    private String quote(String name) throws Exception
    {
        ConnectionInfo session = context.getSession();
        String q = session == null || session.getConnection() == null ? "\"" : session.getConnection().getMetaData().getIdentifierQuoteString();
        return q + name.replace(q, q + q) + q;
    }
}
