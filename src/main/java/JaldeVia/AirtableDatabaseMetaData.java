/*
 * Adds driver-specific behaviour on top of the base metadata class: capability flags, a fixed list
 * of SQL types, rewriting of table renames, column metadata and temporary tables. Column lookups
 * run in three steps. getColumns builds a parameterized query on sys_tablecolumns, queryColumns
 * runs it and closes the cursor, and readColumns turns each row into a ColumnInfo, calling
 * mapDataType for one of its extended properties. The VARIANT type code 65536 appears both in the
 * type list and in mapDataType, which ties column metadata to that type entry. getTempTableKeyword
 * and createTempTable apply the same server-version rule when choosing the temporary-table
 * keyword.
 */
package JaldeVia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AirtableDatabaseMetaData extends BaseDatabaseMetaData
{
    public AirtableDatabaseMetaData(ConnectionInfo connectionInfo)
    {
        super(connectionInfo);
    }

    @Override
    public DriverCapabilities getCapabilities()
    {
        // The result of the base call is stored in the inherited capabilities field, so the field
        // and the returned object are the same instance, with these two flags switched on each
        // time the method runs.
        capabilities = super.getCapabilities();
        capabilities.quoteSchemaNames = true;
        capabilities.bigintAsInteger = true;
        return capabilities;
    }

    @Override
    public String translate(SqlCommand sqlCommand) throws Exception
    {
        // Give a renamed table the original catalog and schema when the new name has neither
        if (sqlCommand instanceof AlterTableCommand)
        {
            AlterTableCommand atc = (AlterTableCommand) sqlCommand;
            if (atc.getAction().getType() == AlterActionType.RENAME_TABLE)
            {
                TableName tableName = atc.getTableName();
                TableName newName = ((RenameTableRequest) atc.getAction()).getTable();

                // The rewrite happens only when the new name has neither a catalog nor a schema.
                // For example, renaming cat.sch.Orders to Sales becomes cat.sch.Sales. A new name
                // that carries its own schema or catalog is passed on unchanged.
                if (StringUtil.isNullOrEmpty(newName.getCatalog()) && StringUtil.isNullOrEmpty(newName.getSchema()))
                {
                    // atc is the same object as sqlCommand, so replacing the action changes the
                    // caller's command as well as the one translated here.
                    atc.setAction(new RenameTableRequest(TableName.builder(tableName.getCatalog(), tableName.getSchema(), newName.getName()).build()));
                }
            }

            return super.translate(atc);
        }
        else
        {
            return super.translate(sqlCommand);
        }
    }

    @Override
    protected Vector createTypeInfo() throws SQLException
    {
        // The fixed entries are added in a set order. A UUID entry may be appended at the end,
        // depending on what the connected driver reports.
        Vector result = new Vector();

        TypeInfo ti = new TypeInfo();
        ti.typeName = "VARCHAR";
        ti.dataType = Types.VARCHAR;
        ti.precision = 16777216;
        ti.createFormat = "VARCHAR";
        ti.createParams = null;
        ti.localTypeName = "VARCHAR";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "CHAR";
        ti.dataType = Types.CHAR;
        ti.precision = Integer.MAX_VALUE;
        ti.createFormat = "CHAR({0})";
        ti.createParams = "length";
        ti.localTypeName = "CHAR";
        ti.caseSensitive = false;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "VARIANT";
        // Both jdbcType and dataType are set to 65536, the code mapDataType returns for native
        // VARIANT columns, so those columns resolve to this entry.
        ti.jdbcType = 65536;
        ti.dataType = 65536;
        ti.precision = Integer.MAX_VALUE;
        ti.createFormat = "VARIANT";
        ti.createParams = "length";
        ti.localTypeName = "VARIANT";
        ti.caseSensitive = true;    // Case sensitivity
        ti.nullable = true;    // Nullability
        ti.minScale = null;    // MinScale
        ti.maxScale = null;    // MaxScale
        // The OR sets the bit with value 2 and keeps any bits already present in searchable.
        ti.searchable |= 2;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "BIT";
        ti.dataType = Types.BOOLEAN;
        ti.precision = 1;
        ti.createFormat = "BIT";
        ti.createParams = null;
        ti.localTypeName = "BIT";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "BINARY";
        ti.dataType = Types.BINARY;
        // 8 * 1024 * 1024 gives a precision of 8388608, the same limit used for VARBINARY below.
        ti.precision = 8 * 1024 * 1024;
        ti.createFormat = "BINARY({0})";
        ti.createParams = "length";
        ti.localTypeName = "BINARY";
        ti.caseSensitive = false;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "VARBINARY";
        ti.dataType = Types.VARBINARY;
        ti.precision = 8 * 1024 * 1024;
        ti.createFormat = "VARBINARY({0})";
        ti.createParams = "length";
        ti.localTypeName = "VARBINARY";
        ti.caseSensitive = false;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "BIGINT";
        ti.dataType = Types.BIGINT;
        ti.precision = 19;
        ti.createFormat = "BIGINT";
        ti.createParams = null;
        ti.localTypeName = "BIGINT";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "INTEGER";
        ti.dataType = Types.INTEGER;
        ti.precision = 10;
        ti.createFormat = "INTEGER";
        ti.createParams = null;
        ti.localTypeName = "INTEGER";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "SMALLINT";
        ti.dataType = Types.SMALLINT;
        ti.precision = 5;
        ti.createFormat = "SMALLINT";
        ti.createParams = null;
        ti.localTypeName = "SMALLINT";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "FLOAT";
        ti.dataType = Types.FLOAT;
        ti.precision = 24;
        ti.createFormat = "FLOAT";
        ti.createParams = null;
        ti.localTypeName = "FLOAT";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "DOUBLE";
        ti.dataType = Types.DOUBLE;
        ti.precision = 53;
        ti.createFormat = "DOUBLE";
        ti.createParams = null;
        ti.localTypeName = "DOUBLE";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "DECIMAL";
        ti.dataType = Types.DECIMAL;
        ti.precision = 38;
        ti.createFormat = "DECIMAL({0},{1})";
        ti.createParams = "precision, scale";
        ti.localTypeName = "DECIMAL";
        ti.caseSensitive = true;
        // DECIMAL is the only fixed entry marked not nullable. It is also the only one with a
        // scale range, given as the strings "0" to "38".
        ti.nullable = false;
        ti.minScale = "0";
        ti.maxScale = "38";
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "DATE";
        ti.dataType = Types.DATE;
        ti.precision = 3;
        ti.createFormat = "DATE";
        ti.createParams = null;
        ti.localTypeName = "DATE";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "TIME";
        ti.dataType = Types.TIME;
        ti.precision = 5;
        ti.createFormat = "TIME";
        ti.createParams = null;
        ti.localTypeName = "TIME";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "TIMESTAMP_LTZ";
        // This entry keeps its own dataType code while reporting Types.TIMESTAMP as jdbcType. Its
        // local name, TIMESTAMP_TZ, differs from its type name.
        ti.dataType = 132184;
        ti.jdbcType = Types.TIMESTAMP;
        ti.precision = 8;
        ti.createFormat = "TIMESTAMP_LTZ";
        ti.createParams = null;
        ti.localTypeName = "TIMESTAMP_TZ";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ti = new TypeInfo();
        ti.typeName = "TIMESTAMP_NTZ";
        ti.dataType = Types.TIMESTAMP;
        ti.precision = 8;
        ti.createFormat = "TIMESTAMP_NTZ";
        ti.createParams = null;
        ti.localTypeName = "TIMESTAMP";
        ti.caseSensitive = true;
        ti.nullable = true;
        ti.minScale = null;
        ti.maxScale = null;
        result.add(ti);

        ResultSet rs = null;
        // Ask the driver for its type info
        try
        {
            // connection is inherited. If the metadata call throws, the fixed list is returned
            // without the UUID check.
            rs = connection.getMetaData().getTypeInfo();
        }
        catch (Exception e)
        {
            return result;
        }

        List typeNames = new ArrayList();
        if (rs != null)
        {
            // Names are upper-cased before they are stored, so a driver reporting "uuid" or "Uuid"
            // still matches the check below.
            while (rs.next())
            {
                // Add type name to the type list
                typeNames.add(rs.getString("TYPE_NAME").toUpperCase());
            }
            rs.close();
        }

        // The UUID entry reports VARCHAR as its type name and JDBC type but UUID as its local
        // name, with precision 16 and not nullable.
        if (typeNames.contains("UUID"))
        {
            ti = new TypeInfo();
            ti.typeName = "VARCHAR";
            ti.dataType = 66647;
            ti.jdbcType = Types.VARCHAR;
            ti.precision = 16;
            ti.createFormat = "VARCHAR";
            ti.createParams = null;
            ti.localTypeName = "UUID";
            ti.caseSensitive = false;
            ti.nullable = false;
            ti.minScale = null;
            ti.maxScale = null;
            result.add(ti);
        }

        return result;
    }

    @Override
    public ColumnInfo[] getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws Exception
    {
        // ensureOpen runs before any query is built, so a closed connection stops the call here.
        ensureOpen();
        logMessage(StringUtil.format("Invoking getColumns({0}, {1}, {2})", new String[] { catalog, schemaPattern, tableNamePattern }), 2);

        StringBuilder sbIdReq = new StringBuilder();
        ParameterList params = new ParameterList();

        // Each non-null argument adds an equality condition, and null means no filter on that
        // column. Parameters are added in the same order as their placeholders appear. For
        // example, catalog null, schema "main" and table "T" give "... WHERE  SchemaName = ? AND
        // TableName = ?" with the parameters schema and table, in that order.
        if (catalog != null)
        {
            // Catalog is the first condition, so the buffer is always empty at this point and no
            // AND branch is needed.
            if (sbIdReq.length() == 0)
            {
                sbIdReq.append(" WHERE ");
            }

            sbIdReq.append(" CatalogName = ?");
            params.add(new QueryParameter("catalog", catalog));
        }

        if (schemaPattern != null)
        {
            if (sbIdReq.length() == 0)
            {
                sbIdReq.append(" WHERE ");
            }
            else
            {
                sbIdReq.append(" AND ");
            }

            sbIdReq.append(" SchemaName = ?");
            params.add(new QueryParameter("schema", schemaPattern));
        }

        if (tableNamePattern != null)
        {
            if (sbIdReq.length() == 0)
            {
                sbIdReq.append(" WHERE ");
            }
            else
            {
                sbIdReq.append(" AND ");
            }

            sbIdReq.append(" TableName = ?");
            params.add(new QueryParameter("table", tableNamePattern));

        }

        if (columnNamePattern != null)
        {
            if (sbIdReq.length() == 0)
            {
                sbIdReq.append(" WHERE ");
            }
            else
            {
                sbIdReq.append(" AND ");
            }

            sbIdReq.append(" ColumnName = ?");
            params.add(new QueryParameter("column", columnNamePattern));
        }

        // When all four arguments are null, the query has no WHERE clause and reads every row of
        // sys_tablecolumns.
        String query = "SELECT * FROM sys_tablecolumns" + sbIdReq.toString();
        return queryColumns(query, params);
    }

    /**
     * The finally block closes the cursor whether readColumns returns or throws, and the exception
     * still propagates to the caller.
     */
    private ColumnInfo[] queryColumns(String query, ParameterList params) throws Exception
    {
        ResultCursor reader = null;
        try
        {
            reader = executeQuery(query, params);

            ColumnInfo[] columns = readColumns(reader);

            logMessage("Success getColumns. columnCount:" + columns.length, 5);
            return columns;
        }
        finally
        {
            if (reader != null)
            {
                reader.close();
            }
        }
    }

    private ColumnInfo[] readColumns(ResultCursor reader) throws Exception
    {
        List columnList = new ArrayList();
        if (columnList != null)
        {
            while (reader.next())
            {
                // Each getter is given a fallback value as its second argument, for example -99
                // for DataType, -1 for Ordinal and true for IsNullable.
                String catalog = reader.getString("CatalogName", "");
                String schema = reader.getString("SchemaName", "");
                String table = reader.getString("TableName", "");
                String name = reader.getString("ColumnName", "");
                int typeCode = reader.getInt("DataType", -99);
                int size = reader.getInt("Length", 0);
                int scale = reader.getInt("NumericScale", 0);
                boolean isNullable = reader.getBoolean("IsNullable", true);
                String desc = reader.getString("Description", "");
                int ordinal = reader.getInt("Ordinal", -1);
                boolean autoIncrement = reader.getBoolean("IsAutoIncrement", false);
                boolean calculated = reader.getBoolean("IsGeneratedColumn", false);
                boolean readonly = reader.getBoolean("IsReadOnly", false);
                boolean isKey = reader.getBoolean("IsKey", false);
                int precision = reader.getInt("NumericPrecision", 0);
                // Every column is reported as searchable, whatever the source row contains.
                boolean searchable = true;
                boolean isHidden = reader.getBoolean("IsHidden", false);
                String internalType = reader.getString("InternalType", "");
                // The extended properties alternate name and value. SystemDataType holds the raw
                // InternalType, and RealDbExtendDataType holds the mapDataType result as text, for
                // example "65536" when InternalType is VARIANT.
                List extendedProperties = new ArrayList();
                extendedProperties.add("SystemDataType");
                extendedProperties.add(internalType);
                extendedProperties.add("RealDbExtendDataType");
                extendedProperties.add(mapDataType(internalType, typeCode) + "");

                ColumnInfo colInfo = new ColumnInfo(ordinal, catalog, schema, table, name, typeCode, 0, size, precision, scale, calculated, searchable, isHidden, isNullable, readonly, isKey, autoIncrement, desc, null, extendedProperties);
                logMessage(StringUtil.format("ColumnInfo Catalog:{0}, Schema:{1}, Name:{2}, TypeName:{3}, TypeCode:{4}, Size:{5}, Precision:{6}, Scale:{7}, IsKey:{8}", new String[] { colInfo.getCatalog(), colInfo.getSchema(), colInfo.getName(), colInfo.getTypeName(), colInfo.getDataType() + "", colInfo.getSize() + "", colInfo.getPrecision() + "", colInfo.getScale() + "", colInfo.isKey() + "" }), 2);

                columnList.add(colInfo);
            }
        }

        // If the cursor returns no rows, the result is an empty array.
        return (ColumnInfo[]) columnList.toArray(new ColumnInfo[columnList.size()]);
    }

    @Override
    public String getTempTableKeyword(boolean dbMetaInfo) throws Exception
    {
        // The dbMetaInfo argument is not used. A server major version of 21 or higher gives "LOCAL
        // TEMP", and 20 or lower gives "TEMP".
        return (getServerVersion().major >= 21)
                ? "LOCAL TEMP"
                : "TEMP";
    }

    @Override
    public TableName createTempTable(TableName tableName, TableName tempTableNameHint, boolean truncateExistingTempTable, TempTableOptions options) throws Exception
    {
        // Each part of the hint is normalized and the name rebuilt, so the drop, the create and
        // the return value all use the same normalized name.
        String prefix = normalizeIdentifier(tempTableNameHint.getName());
        String tmpCatalog = normalizeIdentifier(tempTableNameHint.getCatalog());
        String tmpSchema = normalizeIdentifier(tempTableNameHint.getSchema());
        tempTableNameHint = TableName.builder(tmpCatalog, tmpSchema, prefix).build();
        String tempTableName = getQualifiedName(tempTableNameHint);

        // A failed drop is logged at level 2 and then ignored, so creating the table is still
        // attempted.
        if (truncateExistingTempTable)
        {
            // Drop the temporary table.
            String strQuery = StringUtil.formatSingle("DROP TABLE IF EXISTS {0}", escapeName(tempTableName));
            StatementRequest stmtReq = new StatementRequest(strQuery, null, StatementType.UNKNOWN);
            try
            {
                ExecuteRequest execReq = new ExecuteRequest(stmtReq, 1);
                execute(execReq, null, 0);
            }
            catch (Exception ex)
            {
                // Log it and continue.
                log(2, "Unable to drop the temp table[{0}], error: {1}", new Object[] { tempTableName, StringUtil.getErrorMessage(ex) });
            }
        }

        try
        {
            // This check is inside the try block, so a missing name is reported through
            // ExceptionFactory with the same "Failed to create the temp table" message as any
            // execution error.
            if (tableName == null || StringUtil.isNullOrEmpty(tableName.getName()) || tempTableNameHint == null || StringUtil.isNullOrEmpty(tempTableNameHint.getName()))
                throw new Exception("Lack of the original table name or temp table name.");

            // This uses the same version rule as getTempTableKeyword, for example major 21 gives
            // "CREATE LOCAL TEMP TABLE tmp LIKE src".
            String cmdTempTable = (getServerVersion().major >= 21)
                    ? "LOCAL TEMP"
                    : "TEMP";
            // The statement is then placed in double quotes after NATIVEEXECUTE. Each double quote
            // inside it, such as one from a quoted qualified name, is escaped as a backslash
            // followed by a quote so it stays within that argument.
            String createTempTableQuery = StringUtil.format("CREATE {0} TABLE {1} LIKE {2}",
                    new String[] {
                            cmdTempTable,
                            getQualifiedName(tempTableNameHint),
                            getQualifiedName(tableName) });

            // Wrap the statement in NATIVEEXECUTE
            createTempTableQuery = "NATIVEEXECUTE \"" + createTempTableQuery.replace("\"", "\\\"") + "\"";

            // Execute the statement.
            StatementRequest stmtReq = new StatementRequest(createTempTableQuery, null, StatementType.UNKNOWN);
            ExecuteRequest execReq = new ExecuteRequest(stmtReq, 1);
            executeWithOptions(execReq, null, 0, statementOptions, true);
        }
        catch (Exception ex)
        {
            // If the hint is null, an empty string is used for the table name in the error
            // message.
            throw ExceptionFactory.create(getErrorContext(), "Failed to create the temp table '{0}'. Error message: [{1}].", new Object[] { tempTableNameHint == null ? "" : tempTableNameHint.getDisplayName(), StringUtil.getErrorMessage(ex) });
        }

        // The normalized hint is returned rather than the caller's argument, so later statements
        // should use this name.
        return tempTableNameHint;
    }

    // Maps VARIANT columns to the type code of the VARIANT entry in the type info
    @Override
    protected int mapDataType(String nativeDataType, int driverReportedDataType)
    {
        if (StringUtil.equalsIgnoreCase("VARIANT", nativeDataType))
        {
            return 65536;
        }

        // Any other native type is mapped by the base class using the code the driver reported.
        return super.mapDataType(nativeDataType, driverReportedDataType);
    }
}
