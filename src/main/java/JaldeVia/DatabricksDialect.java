/*
 * Database metadata and SQL dialect for Databricks connections. init first checks whether
 * TIMESTAMP_NTZ is supported and then builds the type table, which includes an NTZ entry only when
 * it is. translate removes the TEMP modifier from CREATE TABLE and passes it to SqlTranslator, and
 * rewrites ALTER TABLE ADD into the ADD COLUMN (...) form. The server version is queried lazily
 * with SELECT VERSION() and cached. buildColumnSpec turns off changes to the type and size of
 * existing columns.
 */
package JaldeVia;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class DatabricksDialect extends BaseDatabaseMetaData {
    
    /**
     * Set once in init and read only by createTypeInfo; it stays false until init has run.
     */
    private boolean supportsNtz = false;

    

    public DatabricksDialect(ConnectionInfo connectionInfo) {
        super(connectionInfo);
    }

    /**
     * The order matters: createTypeInfo reads supportsNtz, so the detection must run first. The
     * detection may also query the server version, which needs the base init to be done.
     */
    @Override
    protected void init(boolean isCreate) throws Exception {
        super.init(isCreate);
        supportsNtz = detectNtzSupport();
        this.typeInfos = this.createTypeInfo();
    }
    
    /**
     * The options are kept in the statementOptions field as well as returned, marked as
     * provider-specific.
     */
    @Override
    public StatementOptions createStatement() {
        
        this.statementOptions = super.createStatement();
        this.statementOptions.providerSpecific = true;
        return this.statementOptions;
    }

    @Override
    public String translate(SqlCommand sqlCommand) throws Exception {
        if (sqlCommand instanceof CreateTableCommand) {
            CreateTableCommand createTable = (CreateTableCommand)sqlCommand;
            
            // Both TEMP and TEMPORARY, in any case, are cleared, so the generated CREATE TABLE has
            // no temporary keyword.
            String modifier = createTable.getModifier();
            if (StringUtil.equalsIgnoreCase(modifier, "TEMP") 
                    || StringUtil.equalsIgnoreCase(modifier, "TEMPORARY")) {
                createTable.setModifier("");
            }
            
            // The listener sees the command after the modifier has been cleared and before
            // translation.
            StatementRequest statement = new StatementRequest(sqlCommand);
            if (this.listener != null) {
                this.listener.onStatement(statement);
            }
            
            // CREATE TABLE goes through SqlTranslator, with the session and the original SQL text,
            // rather than through the base class's translate.
            TranslationContext tc = new TranslationContext(this.session);
            tc.setSqlText(sqlCommand.getSqlText());
            SqlTranslator t = SqlTranslator.create(tc);
            
            t.setSession(session);
            return t.translate(sqlCommand);
        } else if (sqlCommand instanceof AlterTableCommand) {
            AlterTableCommand alterTable = (AlterTableCommand)sqlCommand;
            // Only ADD COLUMN actions are rewritten. Other ALTER actions, and ADD output without "
            // ADD " after its first character, fall through to the base translation below.
            if (alterTable.getAction().getType() == AlterOperationType.ADD_COLUMN) {
                String sql = super.translate(alterTable);
                String tmp = sql.toUpperCase();
                // Wrap the added column definition as " ADD COLUMN (...)"
                if (tmp.indexOf(" ADD ") > 0) {
                    // Upper-casing is used only to find the keyword, so a lowercase " add " still
                    // matches. For example, "ALTER TABLE t ADD c INT" becomes "ALTER TABLE t ADD
                    // COLUMN (c INT)", where i0 + 5 is the first character after " ADD ".
                    int i0 = tmp.indexOf(" ADD ");
                    return sql.substring(0, i0 + 5) 
                            + "COLUMN (" + sql.substring(i0 + 5) + ")";
                }
            }
        }
        
        return super.translate(sqlCommand);
    }
    
    /**
     * An httppath that contains "endpoints" or "warehouses" (case-sensitive) is enough on its own,
     * with no query. Otherwise the server version decides: 3.4, 4.0 and 13.3 pass; 3.3 fails; a
     * null version, such as after a failed query, gives false.
     */
    private boolean detectNtzSupport() throws Exception {

        String httpPath = this.getProperties().get("httppath");
        if (!StringUtil.isNullOrEmpty(httpPath) 
                && (httpPath.contains("endpoints") || httpPath.contains("warehouses"))) { 
            return true;
        }
        
        ServerVersion version = this.getServerVersion();
        
        if (version != null && (version.major > 3 || (version.major == 3 && version.minor >= 4))) {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * True exactly when the string is non-empty and contains "databricks" in any case; the driver
     * class name check matches only strings that the first check already matches.
     */
    public static boolean isDatabricksConnection(String connectionString) {
        return !StringUtil.isNullOrEmpty(connectionString) 
                && (StringUtil.containsIgnoreCase(connectionString, "databricks")
                || StringUtil.containsIgnoreCase(connectionString, "cdata.jdbc.databricks.DatabricksDriver"));
    }

    @Override
    protected Vector createTypeInfo() throws SQLException {
        
        Vector coll = new Vector();
        
        TypeInfo ti = new TypeInfo();
        ti.typeName = "VARCHAR";
        ti.dataType = Types.VARCHAR;
        ti.precision = Integer.MAX_VALUE;
        ti.createFormat = "VARCHAR";
        ti.createParams = "length";
        ti.localTypeName = "VARCHAR";
        ti.fixedSize = false;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "STRING";
        ti.jdbcType = Types.VARCHAR;
        ti.dataType = Types.CHAR;
        ti.precision = Integer.MAX_VALUE;
        ti.createFormat = "CHAR";
        ti.createParams = "length";
        ti.localTypeName = "CHAR";
        ti.fixedSize = false;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "BIT";
        ti.dataType = Types.BOOLEAN;
        ti.precision = 1;
        ti.createFormat = "BIT";
        ti.createParams = null;
        ti.localTypeName = "BIT";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "BINARY";
        ti.dataType = Types.BINARY;
        ti.precision = Integer.MAX_VALUE;
        ti.createFormat = "BINARY";
        ti.createParams = null;
        ti.localTypeName = "BINARY";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "BINARY";
        ti.dataType = Types.VARBINARY;
        ti.precision = Integer.MAX_VALUE;
        ti.createFormat = "BINARY";
        ti.createParams = null;
        ti.localTypeName = "VARBINARY";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "BIGINT";
        ti.dataType = Types.BIGINT;
        ti.precision = 19;
        ti.createFormat = "BIGINT";
        ti.createParams = null;
        ti.localTypeName = "BIGINT";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "INTEGER";
        ti.dataType = Types.INTEGER;
        ti.precision = 10;
        ti.createFormat = "INTEGER";
        ti.createParams = null;
        ti.localTypeName = "INTEGER";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "SMALLINT";
        ti.dataType = Types.SMALLINT;
        ti.precision = 5;
        ti.createFormat = "SMALLINT";
        ti.createParams = null;
        ti.localTypeName = "SMALLINT";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "FLOAT";
        ti.dataType = Types.FLOAT;
        ti.precision = 24;
        ti.createFormat = "FLOAT";
        ti.createParams = null;
        ti.localTypeName = "FLOAT";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        
        ti = new TypeInfo();
        ti.typeName = "DOUBLE";
        ti.dataType = Types.DOUBLE;
        ti.precision = 53;
        ti.createFormat = "DOUBLE";
        ti.createParams = null;
        ti.localTypeName = "DOUBLE";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        
        // DECIMAL is the only entry whose size is required and that has create parameters; when
        // none are given, the defaults are precision 38 and scale 0.
        ti = new TypeInfo();
        ti.typeName = "DECIMAL";
        ti.dataType = Types.DECIMAL;
        ti.precision = 38;
        ti.createFormat = "DECIMAL({0},{1})";
        ti.createParams = "precision, scale";
        ti.localTypeName = "DECIMAL";
        ti.fixedSize = true;
        ti.sizeOptional = false;
        ti.defaultPrecision = "38";
        ti.defaultScale = "0";
        ti.maxPrecision = "38";
        ti.maxScale = "0";
        
        coll.add(ti);
        
        
        ti = new TypeInfo();
        ti.typeName = "DATE";
        ti.dataType = Types.DATE;
        ti.precision = 3;
        ti.createFormat = "DATE";
        ti.createParams = null;
        ti.localTypeName = "DATE";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        ti = new TypeInfo();
        ti.typeName = "TIME";
        ti.dataType = Types.TIME;
        ti.precision = 5;
        ti.createFormat = "TIME";
        ti.createParams = null;
        ti.localTypeName = "TIME";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        // This entry's dataType is not Types.TIMESTAMP; only the NTZ entry below uses
        // Types.TIMESTAMP as its dataType, and both report Types.TIMESTAMP as their jdbcType.
        ti = new TypeInfo();
        ti.typeName = "TIMESTAMP";
        ti.dataType = 132184;
        ti.jdbcType = Types.TIMESTAMP;
        ti.precision = 8;
        ti.createFormat = "TIMESTAMP";
        ti.createParams = null;
        ti.localTypeName = "TIMESTAMP_TZ";
        ti.fixedSize = true;
        ti.sizeOptional = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        // TIMESTAMP_NTZ is listed only when init detected support for it; its local name is plain
        // TIMESTAMP.
        if (this.supportsNtz) {
            
            ti = new TypeInfo();
            ti.typeName = "TIMESTAMP_NTZ";
            ti.dataType = Types.TIMESTAMP;
            ti.jdbcType = Types.TIMESTAMP;
            ti.precision = 8;
            ti.createFormat = "TIMESTAMP_NTZ";
            ti.createParams = null;
            ti.localTypeName = "TIMESTAMP";
            ti.fixedSize = true;
            ti.sizeOptional = true;
            ti.defaultPrecision = null;
            ti.defaultScale = null;
            coll.add(ti);
        }
        
        ti = new TypeInfo();
        ti.typeName = "UUID";
        ti.dataType = Types.OTHER + 65536;
        ti.precision = 16;
        ti.createFormat = "UUID";
        ti.createParams = null;
        ti.localTypeName = "UUID";
        ti.fixedSize = false;
        ti.sizeOptional = false;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        coll.add(ti);
        
        return coll;
    }
    
    /**
     * ensureOpen runs before the cache is read. A null result from a failed query is not cached,
     * so the next call queries again.
     */
    @Override
    public ServerVersion getServerVersion() throws Exception {
        this.ensureOpen();
        if (this.serverVersion == null) {
            this.serverVersion = this.queryServerVersion();
        }
        return this.serverVersion;
    }

    /**
     * Reads column 0 of the first row and parses its first five characters. For example,
     * "3.4.1..." gives the pieces "3" and "4", so version 3.4, and "13.3.0" gives "13." and "3",
     * so 13.3. A string shorter than five characters, or a piece that is not a number, throws; the
     * exception is logged at level 2 and null is returned. No row also gives null.
     */
    private ServerVersion queryServerVersion() throws ProviderException {
        StatementHandle sh = null;
        ResultCursor rs = null;
        try {
            sh = this.executeStatement(new ExecuteRequest(
                    StatementRequest.create("SELECT VERSION();"), 
                    1));
            
            rs = this.fetchRows(sh, null, 0);
            if (rs.next()) {
                

                String s = (String)rs.getObject(0);
                
                this.log(5, "Current server version: {0}", new Object[] { s });
                
                String versionPrefix = s.substring(0, 5);
                String[] tmp = StringUtil.split(versionPrefix, '.');
                ServerVersion version = new ServerVersion(
                        StringUtil.parseInt(tmp[0]), StringUtil.parseInt(tmp[1]));
                
                return version;
            }
        } catch (Exception ex) {
            
            this.log(2, "Getting Databricks version is failed. error: {0}", 
                    new Object[] { StringUtil.stackTrace(ex) });
        } finally {
            // The cursor is closed before the statement handle; errors while closing either one
            // are ignored.
            if (rs != null) {
                try { rs.close(); } catch (Exception ex2) { 
                    
                }
            }
            
            if (sh != null) {
                try { sh.close(); } catch (Exception ex2) {  }
            }
        }
        
        return null;
    }
    
    
    /**
     * Works on a copy of the options, so the caller's options are unchanged.
     */
    @Override
    public ColumnSpec buildColumnSpec(ResultCursor reader, TableName collectionName, ColumnOptions options) throws Exception {
        
        ColumnOptions newOptions = options.copy();
        if (newOptions.hasFlag(ColumnOptions.ALTER_EXISTING)) 
        {
            if (newOptions.hasOption(ColumnOptions.ALTER_TYPE)) 
            {
                // Masking with the complement clears only the ALTER_TYPE bit and keeps the other
                // alter flags; each flag removed is logged at level 2.
                newOptions.alterFlags = (newOptions.alterFlags & ~ColumnOptions.ALTER_TYPE);
                this.log(2, ErrorMessages.COLUMN_ALTER.format(this.getLocale()), "The column data type alteration is disabled.", new Object[0]);
            }
            if (newOptions.hasOption(ColumnOptions.ALTER_SIZE)) 
            {
                newOptions.alterFlags = (newOptions.alterFlags & ~ColumnOptions.ALTER_SIZE);
                this.log(2, ErrorMessages.COLUMN_ALTER.format(this.getLocale()), "The column size alteration is disabled.", new Object[0]);
            }
        }
        
        // When values are given but valueMode is still 0, the mode is raised to 1. An explicit
        // non-zero mode is left as it is.
        if (newOptions.valueMode == 0 && (newOptions.values != null) && (newOptions.values.length > 0)) {
            newOptions.valueMode = 1;
        }
        
        return super.buildColumnSpec(reader, collectionName, newOptions);
    }
}
