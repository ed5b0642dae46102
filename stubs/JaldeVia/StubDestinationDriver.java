// Stands in for the JDBC drivers of the replication destinations (Airtable, Google BigQuery, Databricks, Sybase,
// CDS ...) that can't be had: hands plain SQL to an in-memory H2 database and understands what the destination
// dialects send: NATIVEEXECUTE "..", SELECT * FROM NativeQuery('..'), CREATE [LOCAL TEMP] TABLE a LIKE b,
// SELECT VERSION() and the sys_tablecolumns system table. The server version is the "version" property of connect.
package JaldeVia;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubDestinationDriver implements Driver
{
    public static final String PREFIX = "jdbc:stubdest:";
    private static final Pattern NATIVE_EXECUTE = Pattern.compile("(?is)NATIVEEXECUTE\\s+\"(.*)\"");
    private static final Pattern NATIVE_QUERY = Pattern.compile("(?is)SELECT\\s+\\*\\s+FROM\\s+NativeQuery\\('(.*)'\\)");
    private static final Pattern CREATE_LIKE = Pattern.compile("(?is)CREATE\\s+(LOCAL\\s+TEMP\\s+|TEMP\\s+|TEMPORARY\\s+)?TABLE\\s*(.+?)\\s+LIKE\\s+(.+)");
    private static final Pattern VERSION = Pattern.compile("(?i)\\bVERSION\\(\\)");
    private static final String SYS_TABLECOLUMNS = "CREATE OR REPLACE VIEW sys_tablecolumns AS SELECT c.TABLE_CATALOG AS CatalogName,"
        + " c.TABLE_SCHEMA AS SchemaName, c.TABLE_NAME AS TableName, c.COLUMN_NAME AS ColumnName, CASE c.DATA_TYPE"
        + " WHEN 'CHARACTER VARYING' THEN 12 WHEN 'CHARACTER' THEN 1 WHEN 'INTEGER' THEN 4 WHEN 'BIGINT' THEN -5"
        + " WHEN 'SMALLINT' THEN 5 WHEN 'TINYINT' THEN -6 WHEN 'BOOLEAN' THEN 16 WHEN 'DOUBLE PRECISION' THEN 8"
        + " WHEN 'NUMERIC' THEN 2 WHEN 'DECIMAL' THEN 3 WHEN 'DATE' THEN 91 WHEN 'TIMESTAMP' THEN 93 ELSE 1111 END AS DataType,"
        + " COALESCE(c.CHARACTER_MAXIMUM_LENGTH, c.NUMERIC_PRECISION, 0) AS Length, c.NUMERIC_PRECISION AS NumericPrecision,"
        + " c.NUMERIC_SCALE AS NumericScale, c.IS_NULLABLE = 'YES' AS IsNullable, c.REMARKS AS Description,"
        + " c.ORDINAL_POSITION AS Ordinal, c.IS_IDENTITY = 'YES' AS IsAutoIncrement, c.IS_GENERATED = 'ALWAYS' AS IsGeneratedColumn,"
        + " c.IS_GENERATED = 'ALWAYS' AS IsReadOnly, NOT c.IS_VISIBLE AS IsHidden, COALESCE(c.DOMAIN_NAME, c.DATA_TYPE) AS InternalType,"
        + " EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS t"
        + " ON t.CONSTRAINT_SCHEMA = k.CONSTRAINT_SCHEMA AND t.CONSTRAINT_NAME = k.CONSTRAINT_NAME WHERE t.CONSTRAINT_TYPE = 'PRIMARY KEY'"
        + " AND k.TABLE_SCHEMA = c.TABLE_SCHEMA AND k.TABLE_NAME = c.TABLE_NAME AND k.COLUMN_NAME = c.COLUMN_NAME) AS IsKey"
        + " FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA <> 'INFORMATION_SCHEMA'";

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:" + url.substring(PREFIX.length()));
        try (Statement s = h2.createStatement())
        {
            s.execute("CREATE DOMAIN IF NOT EXISTS VARIANT AS JSON");
            s.execute(SYS_TABLECOLUMNS);
        }
        return (Connection) wrap(Connection.class, h2, info == null ? null : info.getProperty("version"));
    }

    /** Passes each call to H2, the SQL translated, and reports the server version set. */
    private static Object wrap(Class<?> type, Object target, String version)
    {
        return Proxy.newProxyInstance(StubDestinationDriver.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) ->
        {
            String name = method.getName();
            if (type == DatabaseMetaData.class && version != null)
            {
                String[] parts = StringUtil.split(version, '.');
                if (name.equals("getDatabaseProductVersion"))
                    return version;
                if (name.equals("getDatabaseMajorVersion"))
                    return StringUtil.parseInt(parts[0]);
                if (name.equals("getDatabaseMinorVersion"))
                    return parts.length > 1 ? StringUtil.parseInt(parts[1]) : 0;
            }
            if (args != null && args.length > 0 && args[0] instanceof String && (name.startsWith("prepare") || name.startsWith("execute")))
                args[0] = translate((String) args[0], version);
            Object result;
            try
            {
                result = method.invoke(target, args);
            }
            catch (InvocationTargetException ex)
            {
                throw ex.getCause();
            }
            if (result instanceof PreparedStatement && !name.equals("prepareCall"))
                return wrap(PreparedStatement.class, result, version);
            if (result instanceof Statement)
                return wrap(Statement.class, result, version);
            return result instanceof DatabaseMetaData ? wrap(DatabaseMetaData.class, result, version) : result;
        });
    }

    static String translate(String sql, String version) throws SQLException
    {
        String s = sql.trim();
        if (s.endsWith(";"))
            s = s.substring(0, s.length() - 1).trim();
        Matcher m = NATIVE_EXECUTE.matcher(s);
        if (m.matches())
            s = m.group(1).replace("\\\"", "\"");
        else if ((m = NATIVE_QUERY.matcher(s)).matches())
            s = m.group(1).replace("''", "'");
        if ((m = CREATE_LIKE.matcher(s)).matches())
        {
            String temp = m.group(1) == null ? "" : m.group(1).trim().toUpperCase().startsWith("LOCAL") ? "LOCAL TEMPORARY " : m.group(1);
            s = "CREATE " + temp + "TABLE " + m.group(2) + " AS SELECT * FROM " + m.group(3) + " WITH NO DATA";
        }
        if (VERSION.matcher(s).find())
        {
            if (version == null)
                throw new SQLException("VERSION() is not supported by this server.");
            s = VERSION.matcher(s).replaceAll(Matcher.quoteReplacement("'" + version.replace("'", "''") + "'"));
        }
        return s;
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger()
    {
        return Logger.getLogger("JaldeVia");
    }
}
