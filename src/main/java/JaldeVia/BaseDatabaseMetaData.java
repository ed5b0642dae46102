package JaldeVia;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The metadata of a replication destination reached through the JDBC connection of a ConnectionInfo:
 * its types, columns, temp tables and server version, and the statements sent to it. The dialects
 * override the parts their destination does its own way.
 */
public class BaseDatabaseMetaData
{
    private static final Logger LOG = Logger.getLogger("JaldeVia");

    protected final ConnectionInfo session;
    protected java.sql.Connection connection;
    protected DriverCapabilities capabilities;
    protected StatementOptions statementOptions;
    protected Vector typeInfos;
    protected ServerVersion serverVersion;
    protected StatementListener listener;
    private String identifierQuote = "\"";
    private boolean opened;

    public BaseDatabaseMetaData(ConnectionInfo connectionInfo)
    {
        this.session = connectionInfo;
    }

    public void setListener(StatementListener listener)
    {
        this.listener = listener;
    }

    /** Opens the metadata when it is first used; after a failure, the next use tries again. */
    protected void ensureOpen() throws Exception
    {
        if (!opened)
        {
            opened = true; // init's own calls find it open
            try
            {
                connection = session.getConnection();
                init(false);
            }
            catch (Exception ex)
            {
                opened = false;
                throw ex;
            }
        }
    }

    /** Reads what the destination reports; with reload, the server version is asked again. */
    protected void init(boolean reload) throws Exception
    {
        if (reload)
            serverVersion = null;
        identifierQuote = connection.getMetaData().getIdentifierQuoteString().trim();
        statementOptions = createStatement();
        typeInfos = createTypeInfo();
        log(3, "Opened the {0} metadata of {1}", new Object[] { getProtocolName(), getProductName() });
    }

    public Map<String, String> getProperties()
    {
        return session.getValues();
    }

    public Locale getLocale()
    {
        return session.getLocale();
    }

    protected DriverCapabilities createOptions()
    {
        return new DriverCapabilities();
    }

    public DriverCapabilities getCapabilities()
    {
        try
        {
            ensureOpen(); // the dialect's init sets its own capabilities
        }
        catch (Exception ex)
        {
            // the statements that need the destination fail with this too
            log(2, "Unable to open the metadata, error: {0}", new Object[] { StringUtil.getMessage(ex) });
        }
        if (capabilities == null)
            capabilities = createOptions();
        return capabilities;
    }

    public StatementOptions createStatement()
    {
        return new StatementOptions();
    }

    public String getProductName()
    {
        try
        {
            return connection.getMetaData().getDatabaseProductName();
        }
        catch (SQLException ex)
        {
            return "";
        }
    }

    public String getProtocolName()
    {
        return "JDBC";
    }

    /** The source named in the errors of this metadata. */
    protected String getErrorContext()
    {
        return getProtocolName() + ":" + getProductName();
    }

    public ServerVersion getServerVersion() throws Exception
    {
        if (serverVersion == null)
        {
            ensureOpen();
            DatabaseMetaData md = connection.getMetaData();
            serverVersion = new ServerVersion(md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion());
        }
        return serverVersion;
    }

    public Vector getTypeInfo() throws Exception
    {
        ensureOpen();
        return typeInfos;
    }

    /** The types the driver reports. */
    protected Vector createTypeInfo() throws SQLException
    {
        Vector result = new Vector();
        try (ResultCursor rs = new ResultCursor(connection.getMetaData().getTypeInfo()))
        {
            while (rs.next())
            {
                TypeInfo ti = new TypeInfo();
                ti.typeName = rs.getString("TYPE_NAME", "");
                ti.localTypeName = rs.getString("LOCAL_TYPE_NAME", ti.typeName);
                ti.dataType = rs.getInt("DATA_TYPE", Types.OTHER);
                ti.precision = rs.getInt("PRECISION", 0);
                ti.createParams = rs.getString("CREATE_PARAMS", null);
                ti.createFormat = ti.createParams == null ? ti.typeName : ti.typeName + (ti.createParams.contains(",") ? "({0},{1})" : "({0})");
                ti.caseSensitive = rs.getBoolean("CASE_SENSITIVE", false);
                ti.nullable = rs.getInt("NULLABLE", DatabaseMetaData.typeNullable) != DatabaseMetaData.typeNoNulls;
                ti.searchable = rs.getInt("SEARCHABLE", 0);
                ti.fixedSize = rs.getBoolean("FIXED_PREC_SCALE", false);
                ti.minScale = rs.getString("MINIMUM_SCALE", null);
                ti.maxScale = rs.getString("MAXIMUM_SCALE", null);
                result.add(ti);
            }
        }
        return result;
    }

    /** The type code of a column from its native type name and the code the driver reports. */
    protected int mapDataType(String nativeDataType, int driverReportedDataType)
    {
        int type = driverReportedDataType;
        for (Object o : typeInfos)
        {
            if (((TypeInfo) o).typeName.equalsIgnoreCase(nativeDataType))
            {
                type = ((TypeInfo) o).dataType;
                break;
            }
        }
        if (isUnsignedType(nativeDataType))
        {
            // an unsigned value needs the next wider type
            switch (type)
            {
                case Types.TINYINT: return Types.SMALLINT;
                case Types.SMALLINT: return Types.INTEGER;
                case Types.INTEGER: return Types.BIGINT;
                case Types.BIGINT: return Types.DECIMAL;
                default: return type;
            }
        }
        return type == Types.BIGINT && getCapabilities().bigintAsInteger ? Types.INTEGER : type;
    }

    protected boolean isUnsignedType(String dbType)
    {
        return StringUtil.containsIgnoreCase(dbType, "UNSIGNED");
    }

    public PseudoColumns getPseudoColumns()
    {
        return new PseudoColumnSet();
    }

    public ColumnInfo[] getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws Exception
    {
        ensureOpen();
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        ColumnOptions options = new ColumnOptions();
        try (ResultCursor rs = new ResultCursor(connection.getMetaData().getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern)))
        {
            while (rs.next())
            {
                TableName table = TableName.builder(rs.getString("TABLE_CAT", null), rs.getString("TABLE_SCHEM", null), rs.getString("TABLE_NAME", null)).build();
                columns.add(buildColumnSpec(rs, table, options));
            }
        }
        return columns.toArray(new ColumnInfo[columns.size()]);
    }

    /** A column of table from a row of DatabaseMetaData.getColumns. */
    public ColumnSpec buildColumnSpec(ResultCursor reader, TableName table, ColumnOptions options) throws Exception
    {
        String name = reader.getString("COLUMN_NAME", "");
        String typeName = reader.getString("TYPE_NAME", "");
        int nativeType = reader.getInt("DATA_TYPE", Types.OTHER);
        return new ColumnSpec(reader.getInt("ORDINAL_POSITION", 0), table, name, mapDataType(typeName, nativeType), nativeType,
            reader.getInt("COLUMN_SIZE", 0), reader.getInt("DECIMAL_DIGITS", 0), reader.getInt("NULLABLE", DatabaseMetaData.columnNullable) != DatabaseMetaData.columnNoNulls,
            "YES".equals(reader.getString("IS_AUTOINCREMENT", "")), getPseudoColumns().contains(name), reader.getString("REMARKS", null), typeName, options);
    }

    /** The SQL of a command; the listener is told of it. */
    public String translate(SqlCommand sqlCommand) throws Exception
    {
        if (listener != null)
            listener.onStatement(new StatementRequest(sqlCommand));
        TranslationContext tc = new TranslationContext(session);
        tc.setSqlText(sqlCommand.getSqlText());
        return SqlTranslator.create(tc).translate(sqlCommand);
    }

    /** Strips the quotes around an identifier. */
    protected String normalizeIdentifier(String identifier)
    {
        if (identifier != null && identifier.length() > 1 && "\"[`".indexOf(identifier.charAt(0)) >= 0 && "\"]`".indexOf(identifier.charAt(identifier.length() - 1)) >= 0)
            return identifier.substring(1, identifier.length() - 1);
        return identifier;
    }

    /** Quotes a name unless it is quoted already. */
    protected String escapeName(String name)
    {
        return name.startsWith(identifierQuote) ? name : identifierQuote + name.replace(identifierQuote, identifierQuote + identifierQuote) + identifierQuote;
    }

    /** catalog.schema.table, the table quoted, the catalog and schema too when the capabilities say so. */
    protected String getQualifiedName(TableName table)
    {
        boolean quoteSchema = getCapabilities().quoteSchemaNames;
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] { table.getCatalog(), table.getSchema() })
        {
            if (!StringUtil.isNullOrEmpty(part))
                sb.append(quoteSchema ? escapeName(part) : part).append('.');
        }
        return sb.append(escapeName(StringUtil.defaultIfNull(table.getName(), ""))).toString();
    }

    public String getTempTableKeyword(boolean dbMetaInfo) throws Exception
    {
        return "TEMPORARY";
    }

    /** Creates tempName with the columns of tableName (dropping an old one first when asked) and gives its name. */
    public TableName createTempTable(TableName tableName, TableName tempName, boolean truncateExistingTempTable, TempTableOptions options) throws Exception
    {
        DriverCapabilities caps = getCapabilities();
        String target = getQualifiedName(tempName);
        String source = getQualifiedName(tableName);
        if (truncateExistingTempTable)
            execute(new ExecuteRequest(new StatementRequest("DROP TABLE IF EXISTS " + target, null, StatementType.UNKNOWN), 0), null, 0);
        String create = "CREATE " + (options.useTemporaryTable && caps.supportsTempTables ? getTempTableKeyword(false) + " " : "") + "TABLE " + target;
        String sql = caps.supportsCreateTableLike ? create + " LIKE " + source : create + " AS SELECT * FROM " + source + " WHERE 1 = 0";
        executeWithOptions(new ExecuteRequest(new StatementRequest(sql, null, StatementType.CREATE), 0), null, 0, statementOptions, true);
        return tempName;
    }

    /** Opens the temp table TMP_name for a table; mode 2 replaces an existing one. */
    public TempTable openTempTable(ProviderConnection conn, TableName tableName, TempTableOptions options) throws Exception
    {
        ensureOpen();
        TableName hint = TableName.builder(tableName.getCatalog(), tableName.getSchema(), "TMP_" + tableName.getName()).build();
        return new TempTable(conn, createTempTable(tableName, hint, options.mode == 2, options), options);
    }

    /** Prepares a statement (a command is translated first), not yet run. */
    public StatementHandle executeStatement(ExecuteRequest request) throws Exception
    {
        return prepare(request, statementOptions);
    }

    private StatementHandle prepare(ExecuteRequest request, StatementOptions options) throws Exception
    {
        ensureOpen();
        StatementRequest sr = request.getRequest();
        String sql = sr.getCommand() != null ? translate(sr.getCommand()) : sr.getSql();
        logMessage("Executing: " + sql, 4);
        PreparedStatement ps = connection.prepareStatement(sql);
        ps.setMaxRows(request.getMaxRows());
        ps.setEscapeProcessing(options == null || !options.providerSpecific);
        return new StatementHandle(ps, sr);
    }

    /** Runs a prepared query with the parameters (the request's when null) and a timeout in seconds. */
    public ResultCursor fetchRows(StatementHandle statement, ParameterList params, int timeout) throws Exception
    {
        return new ResultCursor(statement.bind(params, timeout).executeQuery());
    }

    /** Runs a query; closing the cursor closes its statement. */
    public ResultCursor executeQuery(String sql, ParameterList params) throws Exception
    {
        StatementHandle sh = executeStatement(new ExecuteRequest(new StatementRequest(sql, params, StatementType.SELECT), 0));
        try
        {
            PreparedStatement ps = sh.bind(params, 0);
            ps.closeOnCompletion();
            return new ResultCursor(ps.executeQuery());
        }
        catch (Exception ex)
        {
            sh.close();
            throw ex;
        }
    }

    public int execute(ExecuteRequest request, ParameterList params, int timeout) throws Exception
    {
        return executeWithOptions(request, params, timeout, statementOptions, false);
    }

    /** Runs a statement; an update gives its count, any other statement its update count or -1. */
    public int executeWithOptions(ExecuteRequest request, ParameterList params, int timeout, StatementOptions options, boolean update) throws Exception
    {
        try (StatementHandle sh = prepare(request, options))
        {
            PreparedStatement ps = sh.bind(params, timeout);
            return update ? ps.executeUpdate() : ps.execute() ? -1 : ps.getUpdateCount();
        }
    }

    /** Logs at a verbosity level: 1 (info) to 5 (the finest). */
    protected void logMessage(String message, int level)
    {
        LOG.log(level <= 1 ? Level.INFO : level == 2 ? Level.FINE : level == 3 ? Level.FINER : Level.FINEST, message);
    }

    protected void log(int level, String pattern, Object[] args)
    {
        logMessage(StringUtil.format(pattern, args), level);
    }

    /** Logs a message with its detail. */
    protected void log(int level, String message, String detailPattern, Object[] args)
    {
        logMessage(message + ": " + StringUtil.format(detailPattern, args), level);
    }
}
