/*
 * Supplies database metadata and temp-table handling for one SQL backend on top of
 * BaseDatabaseMetaData. init runs the base setup and then installs a new capabilities object with
 * create-table-like and temp-table support switched on. Temp tables are opened as real tables.
 * openTempTable adjusts the options and delegates to the base class. createTempTable drops an old
 * table if asked, then issues CREATE TABLE ... LIKE through a NativeQuery select. createTypeInfo
 * returns a fixed list of types and adds UUID when the live connection's metadata lists it.
 */
package JaldeVia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GoogleBigQueryDialect extends BaseDatabaseMetaData {

  public GoogleBigQueryDialect(ConnectionInfo connInfo) {
    super(connInfo);
  }

  @Override
  public String getProductName() {
    return "GoogleBigQuery";
  }

  @Override
  protected void init(boolean externalFormat) throws Exception {
    // super.init runs first, so the capabilities object created in configureConnection replaces
    // whatever is in place when the base setup ends.
    super.init(externalFormat);
    configureConnection();
  }

  public static boolean isBigQueryUrl(String url) {
    // Case is ignored. Null or empty gives false; otherwise the url only needs to contain one of
    // the two marker strings anywhere, not just as a prefix.
    return !StringUtil.isNullOrEmpty(url) && ((StringUtil.containsIgnoreCase(url, "googlebigquery") || StringUtil.containsIgnoreCase(url, "cdata.jdbc.googlebigquery.GoogleBigQueryDriver")));
  }

  private void configureConnection() {
    capabilities = createOptions();
    capabilities.supportsCreateTableLike = true;
    capabilities.supportsTempTables = true;
  }

  @Override
  public PseudoColumns getPseudoColumns() {
    // The same five names are returned on every call, each time in a new PseudoColumnSet.
    String[] pseudoColumns = new String[]{"_PARTITION",
        "_TABLE_",
        "_ROW_TIMESTAMP",
        "__ROOT__",
        "_COLIDENTIFIER"};

    PseudoColumnSet pcs = new PseudoColumnSet();
    pcs.setNames(pseudoColumns);
    return pcs;
  }

  @Override
  public TempTable openTempTable(ProviderConnection conn, TableName tableName, TempTableOptions options) throws Exception {
    // The changes go to options.copy(), not to the options passed in. Temp tables are never
    // requested as temporary tables here, and a mode of 0 becomes 2 before the base class opens
    // the table, while any other mode passes through unchanged.
    TempTableOptions tempOptions = options.copy();
    tempOptions.useTemporaryTable = false;

    if (tempOptions.mode == 0)
      tempOptions.mode = 2;

    return super.openTempTable(conn, tableName, tempOptions);
  }

  @Override
  public TableName createTempTable(TableName originalName, TableName tempName, boolean isReplace, TempTableOptions options) throws Exception {
    // Each part of the temp name is normalized, and this rebuilt name is the one that is dropped,
    // created and returned, so the caller gets the spelling that was actually used.
    String entityName = normalizeIdentifier(tempName.getTable());
    TableName newTempName = TableName.builder(normalizeIdentifier(tempName.getCatalog()), normalizeIdentifier(tempName.getSchema()), entityName).build();
    String qualifiedTempName = getQualifiedName(newTempName);

    if (isReplace) {
      // With isReplace, any existing table of that name is dropped first. A failed drop is only
      // logged at level 2; the create below still runs and may then fail on its own.
      String dropTempSql = StringUtil.format("DROP TABLE IF EXISTS {0}", qualifiedTempName);
      StatementRequest sr = new StatementRequest(dropTempSql, null, StatementType.UNKNOWN);
      try {
        execute(new ExecuteRequest(sr, 1), null, 0);
      } catch (Exception ex) {
        log(2, "Unable to drop the temp table[{0}], error: {1}", new Object[]{qualifiedTempName, StringUtil.getErrorMessage(ex)});
      }
    }

    // This check comes after the optional drop, so with a missing original name the drop still
    // runs before the exception is thrown.
    if (originalName == null || StringUtil.isNullOrEmpty(originalName.getTable()) || newTempName == null || StringUtil.isNullOrEmpty(newTempName.getTable()))
      throw new Exception("Lack of the original table name or temp table name.");

    String quotedTableName = getQualifiedName(originalName);
    String rawSQL = "CREATE TABLE " + qualifiedTempName + " LIKE " + quotedTableName;
    // The CREATE ... LIKE text is passed as a string literal to NativeQuery inside a SELECT, for
    // example SELECT * FROM NativeQuery('CREATE TABLE <temp> LIKE <original>'), where both names
    // are the qualified names built above.
    String sql = "SELECT * FROM NativeQuery('" + rawSQL + "')";

    StatementRequest sr = new StatementRequest(sql, null, StatementType.CREATE);
    execute(new ExecuteRequest(sr, 1), new ParameterList(0), 0);

    return newTempName;
  }

  @Override
  protected Vector createTypeInfo() throws SQLException {
    // Builds 15 fixed entries in this order: text, binary, integer, floating, decimal and
    // date-time types. The {0} and {1} slots in createFormat stand for the values named in
    // createParams. For example, DECIMAL({0},{1}) stands for precision and scale, with up to 38
    // digits and defaults of 9 and 0.
    Vector ti = new Vector();
    TypeInfo t1 = new TypeInfo();
    t1.typeName = "VARCHAR";
    t1.dataType = Types.VARCHAR;
    t1.precision = Integer.MAX_VALUE;
    t1.createFormat = "VARCHAR({0})";
    t1.createParams = "length";
    t1.localTypeName = "VARCHAR";
    t1.fixedSize = false;
    t1.creatable = true;
    t1.defaultPrecision = null;
    t1.defaultScale = null;
    ti.add(t1);

    TypeInfo t2 = new TypeInfo();
    t2.typeName = "CHAR";
    t2.dataType = Types.CHAR;
    t2.precision = Integer.MAX_VALUE;
    t2.createFormat = "CHAR({0})";
    t2.createParams = "length";
    t2.localTypeName = "CHAR";
    t2.fixedSize = false;
    t2.creatable = true;
    t2.defaultPrecision = null;
    t2.defaultScale = null;
    ti.add(t2);

    TypeInfo t3 = new TypeInfo();
    t3.typeName = "BIT";
    t3.dataType = Types.BOOLEAN;
    t3.precision = 1;
    t3.createFormat = "BIT";
    t3.createParams = null;
    t3.localTypeName = "BIT";
    t3.fixedSize = true;
    t3.creatable = true;
    t3.defaultPrecision = null;
    t3.defaultScale = null;
    ti.add(t3);

    TypeInfo t4 = new TypeInfo();
    t4.typeName = "BINARY";
    t4.dataType = Types.BINARY;
    t4.precision = Integer.MAX_VALUE;
    t4.createFormat = "BINARY({0})";
    t4.createParams = "length";
    t4.localTypeName = "BINARY";
    t4.fixedSize = false;
    t4.creatable = true;
    t4.defaultPrecision = null;
    t4.defaultScale = null;
    ti.add(t4);

    TypeInfo t5 = new TypeInfo();
    t5.typeName = "VARBINARY";
    t5.dataType = Types.VARBINARY;
    t5.precision = Integer.MAX_VALUE;
    t5.createFormat = "VARBINARY({0})";
    t5.createParams = "length";
    t5.localTypeName = "VARBINARY";
    t5.fixedSize = false;
    t5.creatable = true;
    t5.defaultPrecision = null;
    t5.defaultScale = null;
    ti.add(t5);

    TypeInfo t6 = new TypeInfo();
    t6.typeName = "BIGINT";
    t6.dataType = Types.BIGINT;
    t6.precision = 19;
    t6.createFormat = "BIGINT";
    t6.createParams = null;
    t6.localTypeName = "BIGINT";
    t6.fixedSize = true;
    t6.creatable = true;
    t6.defaultPrecision = null;
    t6.defaultScale = null;
    ti.add(t6);

    TypeInfo t7 = new TypeInfo();
    t7.typeName = "INTEGER";
    t7.dataType = Types.INTEGER;
    t7.precision = 10;
    t7.createFormat = "INTEGER";
    t7.createParams = null;
    t7.localTypeName = "INTEGER";
    t7.fixedSize = true;
    t7.creatable = true;
    t7.defaultPrecision = null;
    t7.defaultScale = null;
    ti.add(t7);

    TypeInfo t8 = new TypeInfo();
    t8.typeName = "SMALLINT";
    t8.dataType = Types.SMALLINT;
    t8.precision = 5;
    t8.createFormat = "SMALLINT";
    t8.createParams = null;
    t8.localTypeName = "SMALLINT";
    t8.fixedSize = true;
    t8.creatable = true;
    t8.defaultPrecision = null;
    t8.defaultScale = null;
    ti.add(t8);

    TypeInfo t10 = new TypeInfo();
    t10.typeName = "FLOAT";
    t10.dataType = Types.FLOAT;
    t10.precision = 24;
    t10.createFormat = "FLOAT";
    t10.createParams = null;
    t10.localTypeName = "FLOAT";
    t10.fixedSize = true;
    t10.creatable = true;
    t10.defaultPrecision = null;
    t10.defaultScale = null;
    ti.add(t10);

    TypeInfo t11 = new TypeInfo();
    t11.typeName = "DOUBLE";
    t11.dataType = Types.DOUBLE;
    t11.precision = 53;
    t11.createFormat = "DOUBLE";
    t11.createParams = null;
    t11.localTypeName = "DOUBLE";
    t11.fixedSize = true;
    t11.creatable = true;
    t11.defaultPrecision = null;
    t11.defaultScale = null;
    ti.add(t11);

    TypeInfo t12 = new TypeInfo();
    t12.typeName = "DECIMAL";
    t12.dataType = Types.DECIMAL;
    t12.precision = 38;
    t12.createFormat = "DECIMAL({0},{1})";
    t12.createParams = "precision, scale";
    t12.localTypeName = "DECIMAL";
    t12.fixedSize = true;
    t12.creatable = true;
    t12.maxPrecision = "38";
    t12.minScale = "0";
    t12.defaultPrecision = "9";
    t12.defaultScale = "0";
    ti.add(t12);

    TypeInfo t13 = new TypeInfo();
    t13.typeName = "DATE";
    t13.dataType = Types.DATE;
    t13.precision = 3;
    t13.createFormat = "DATE";
    t13.createParams = null;
    t13.localTypeName = "DATE";
    t13.fixedSize = true;
    t13.creatable = true;
    t13.defaultPrecision = null;
    t13.defaultScale = null;
    ti.add(t13);

    TypeInfo t14 = new TypeInfo();
    t14.typeName = "TIME";
    t14.dataType = Types.TIME;
    t14.precision = 5;
    t14.createFormat = "TIME";
    t14.createParams = null;
    t14.localTypeName = "TIME";
    t14.fixedSize = true;
    t14.creatable = true;
    t14.defaultPrecision = null;
    t14.defaultScale = null;
    ti.add(t14);

    // TIMESTAMP carries a separate jdbcType of Types.TIMESTAMP next to its own dataType code, and
    // its local name is TIMESTAMP_TZ. DATETIME below is the entry whose dataType is
    // Types.TIMESTAMP and whose local name is TIMESTAMP.
    TypeInfo t15 = new TypeInfo();
    t15.typeName = "TIMESTAMP";
    t15.dataType = 132184;
    t15.jdbcType = Types.TIMESTAMP;
    t15.precision = 8;
    t15.createFormat = "TIMESTAMP";
    t15.createParams = null;
    t15.localTypeName = "TIMESTAMP_TZ";
    t15.fixedSize = true;
    t15.creatable = true;
    t15.defaultPrecision = null;
    t15.defaultScale = null;
    ti.add(t15);

    TypeInfo t16 = new TypeInfo();
    t16.typeName = "DATETIME";
    t16.dataType = Types.TIMESTAMP;
    t16.precision = 8;
    t16.createFormat = "DATETIME";
    t16.createParams = null;
    t16.localTypeName = "TIMESTAMP";
    t16.fixedSize = true;
    t16.creatable = true;
    t16.defaultPrecision = null;
    t16.defaultScale = null;
    ti.add(t16);

    ResultSet rs = null;
    try {
      // Any failure to read the live type list is swallowed and leaves rs null, so the result is
      // just the 15 fixed entries.
      rs = connection.getMetaData().getTypeInfo();
    } catch (Exception e) {

    }
    
    List<String> list = new ArrayList<String>();
    if(rs != null) {
      while (rs.next()) {
        // Names are upper-cased before matching, so a driver reporting uuid or Uuid still counts.
        list.add(rs.getString("TYPE_NAME").toUpperCase());
      }
      rs.close();
    }
    
    // Add support for UUID data type.
    if(list.contains("UUID")) {
        // UUID is appended as the 16th entry and, unlike every fixed entry, is marked neither
        // creatable nor fixed size.
        TypeInfo t17 = new TypeInfo();
        t17.typeName = "UUID";
        t17.dataType = 66647;
        t17.precision = 16;
        t17.createFormat = "UUID";
        t17.createParams = null;
        t17.localTypeName = "UUID";
        t17.fixedSize = false;
        t17.creatable = false;
        t17.defaultPrecision = null;
        t17.defaultScale = null;
        ti.add(t17);
    }
    
    return ti;
  }
}
