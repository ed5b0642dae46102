package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The destination dialects over the stand-in destination driver (H2). */
class DestinationDialectsTest
{
    private static int databases;
    private final List<String> logged = new ArrayList<String>();
    private final Handler handler = new Handler()
    {
        public void publish(LogRecord r) { logged.add(r.getMessage()); }
        public void flush() { }
        public void close() { }
    };

    @BeforeEach
    void listen()
    {
        Logger.getLogger("JaldeVia").setLevel(Level.ALL);
        Logger.getLogger("JaldeVia").addHandler(handler);
    }

    @AfterEach
    void stopListening()
    {
        Logger.getLogger("JaldeVia").removeHandler(handler);
        Logger.getLogger("JaldeVia").setLevel(null);
    }

    /** A new destination at a server version (none: SELECT VERSION() fails), with the tables of the statements. */
    private static ConnectionInfo destination(String version, String... statements) throws Exception
    {
        Properties p = new Properties();
        if (version != null)
            p.setProperty("version", version);
        Connection c = new StubDestinationDriver().connect("jdbc:stubdest:d" + (++databases), p);
        try (Statement s = c.createStatement())
        {
            for (String sql : statements)
                s.execute(sql);
        }
        return new ConnectionInfo(c);
    }

    private static TypeInfo type(Vector types, String name)
    {
        for (Object o : types)
            if (((TypeInfo) o).typeName.equals(name))
                return (TypeInfo) o;
        return null;
    }

    private static TableName name(String schema, String table)
    {
        return TableName.builder(null, schema, table).build();
    }

    private static int columnCount(ConnectionInfo ci, String table) throws Exception
    {
        try (Statement s = ci.getConnection().createStatement())
        {
            return s.executeQuery("SELECT * FROM " + table).getMetaData().getColumnCount();
        }
    }

    @Test
    void eachDialectReportsItsTypes() throws Exception
    {
        Vector airtable = new AirtableDatabaseMetaData(destination("21.0")).getTypeInfo();
        assertEquals(65536, type(airtable, "VARIANT").dataType);
        assertEquals(Types.TIMESTAMP, type(airtable, "TIMESTAMP_LTZ").jdbcType);
        assertEquals("UUID", ((TypeInfo) airtable.lastElement()).localTypeName);
        assertEquals(131072, type(new AirtableTypeInfo(destination("1.0")).getTypeInfo(), "VARCHAR").precision);
        Vector bigQuery = new GoogleBigQueryDialect(destination("1.0")).getTypeInfo();
        assertEquals("DATETIME", ((TypeInfo) bigQuery.get(bigQuery.size() - 2)).typeName);
        assertEquals(66647, type(bigQuery, "UUID").dataType);
        assertNull(type(new DatabricksDialect(destination("3.3.0")).getTypeInfo(), "TIMESTAMP_NTZ"));
        assertEquals("TIMESTAMP_NTZ", type(new DatabricksDialect(destination("3.4.1")).getTypeInfo(), "TIMESTAMP_NTZ").createFormat);
        // the base takes the driver's own list
        assertEquals(Types.TINYINT, type(new SybaseDialect(destination("1.0")).getTypeInfo(), "TINYINT").dataType);
    }

    @Test
    void uuidOnlyWhenTheConnectionReportsIt() throws Exception
    {
        ConnectionInfo ci = destination("1.0");
        AirtableTypeInfo meta = new AirtableTypeInfo(ci);
        assertNotNull(type(meta.getTypeInfo(), "UUID"));
        ci.getConnection().close();
        assertNull(type(meta.createTypeInfo(), "UUID"));
        assertEquals(12, meta.createTypeInfo().size());
    }

    @Test
    void urlRecognition()
    {
        assertTrue(SybaseDialect.isSybaseUrl("jdbc:sybase:Tds:host"));
        assertTrue(CdsDialect.acceptsUrl("cdata.jdbc.cds.CDSDriver"));
        assertFalse(CdsDialect.acceptsUrl("jdbc:cds:x"));
        assertTrue(GoogleBigQueryDialect.isBigQueryUrl("jdbc:googlebigquery:Project=p"));
        assertTrue(DatabricksDialect.isDatabricksConnection("jdbc:Databricks:Server=s"));
        assertTrue(AirtableTypeInfo.isSalesforceDriver("cdata.jdbc.salesforce.SalesforceDriver"));
        for (String none : new String[] { null, "", "jdbc:mysql://h/db" })
        {
            assertFalse(SybaseDialect.isSybaseUrl(none) || CdsDialect.acceptsUrl(none) || GoogleBigQueryDialect.isBigQueryUrl(none)
                || DatabricksDialect.isDatabricksConnection(none) || AirtableTypeInfo.isSalesforceDriver(none));
        }
    }

    @Test
    void columnsFromSysTableColumns() throws Exception
    {
        AirtableDatabaseMetaData meta = new AirtableDatabaseMetaData(destination("21.0",
            "CREATE TABLE ORDERS (ID INT PRIMARY KEY, NAME VARCHAR(40) NOT NULL, DOC VARIANT, TOTAL DECIMAL(10, 2), TWICE INT GENERATED ALWAYS AS (ID * 2))"));
        ColumnInfo[] cols = meta.getColumns(null, "PUBLIC", "ORDERS", null);
        assertEquals(5, cols.length);
        assertTrue(cols[0].isKey() && !cols[1].isKey());
        assertEquals("NAME", cols[1].getName());
        assertEquals(40, cols[1].getSize());
        assertFalse(cols[1].isNullable());
        assertEquals("VARIANT", cols[2].getProperty("SystemDataType"));
        assertEquals("65536", cols[2].getProperty("RealDbExtendDataType"));
        assertEquals(Types.NUMERIC, cols[3].getDataType());
        assertEquals(10, cols[3].getPrecision());
        assertEquals(2, cols[3].getScale());
        assertTrue(cols[4].isReadOnly());
        assertEquals(0, meta.getColumns(null, "NOPE", "ORDERS", null).length);
        assertEquals("TOTAL", meta.getColumns(null, "PUBLIC", "ORDERS", "TOTAL")[0].getName());
        assertEquals(1, meta.getColumns(null, "PUBLIC", "ORDERS", "TOTAL").length);
        // a destination that failed to open fails again with its own error
        ConnectionInfo down = destination("21.0");
        down.getConnection().close();
        AirtableDatabaseMetaData closed = new AirtableDatabaseMetaData(down);
        assertThrows(SQLException.class, closed::getTypeInfo);
        assertThrows(SQLException.class, closed::getTypeInfo);
        // BIGINT reads as INTEGER on Airtable
        assertEquals(Types.INTEGER, meta.mapDataType("BIGINT", Types.BIGINT));
    }

    @Test
    void airtableTempTable() throws Exception
    {
        ConnectionInfo ci = destination("21.0", "CREATE TABLE ORDERS (ID INT, NAME VARCHAR(10))", "CREATE TABLE TMP_ORDERS (OLD INT)");
        AirtableDatabaseMetaData meta = new AirtableDatabaseMetaData(ci);
        TableName tmp = meta.createTempTable(name("PUBLIC", "ORDERS"), name(null, "\"TMP_ORDERS\""), true, new TempTableOptions());
        assertEquals("TMP_ORDERS", tmp.getName());
        assertEquals(2, columnCount(ci, "TMP_ORDERS"));
        assertEquals("LOCAL TEMP", meta.getTempTableKeyword(false));
        ProviderException ex = assertThrows(ProviderException.class,
            () -> meta.createTempTable(name("PUBLIC", "MISSING"), name(null, "TMP_M"), false, new TempTableOptions()));
        assertTrue(ex.getMessage().startsWith("Failed to create the temp table '[TMP_M]'. Error message: ["), ex.getMessage());
    }

    @Test
    void beforeVersion21TheTempTableIsATempOne() throws Exception
    {
        ConnectionInfo ci = destination("20.1", "CREATE TABLE ORDERS (ID INT)");
        AirtableDatabaseMetaData meta = new AirtableDatabaseMetaData(ci);
        assertEquals("TEMP", meta.getTempTableKeyword(false));
        meta.createTempTable(name("PUBLIC", "ORDERS"), name(null, "COPY"), false, new TempTableOptions());
        assertEquals(1, columnCount(ci, "\"COPY\""));
        try (Statement s = ci.getConnection().createStatement())
        {
            ResultSet rs = s.executeQuery("SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'COPY'");
            assertTrue(rs.next());
            assertEquals("GLOBAL TEMPORARY", rs.getString(1));
        }
    }

    @Test
    void bigQueryTempTable() throws Exception
    {
        ConnectionInfo ci = destination("1.0", "CREATE TABLE ORDERS (ID INT, NAME VARCHAR(10), QTY INT)");
        GoogleBigQueryDialect meta = new GoogleBigQueryDialect(ci);
        TempTableOptions options = new TempTableOptions();
        TempTable tt = meta.openTempTable(ci, name("PUBLIC", "ORDERS"), options);
        assertEquals(2, tt.getOptions().mode);
        assertFalse(tt.getOptions().useTemporaryTable);
        assertEquals(0, options.mode);
        assertEquals(3, columnCount(ci, "TMP_ORDERS"));
        Exception ex = assertThrows(Exception.class, () -> meta.createTempTable(name("PUBLIC", "ORDERS"), name(null, null), true, options));
        assertEquals("Lack of the original table name or temp table name.", ex.getMessage());
    }

    @Test
    void sqlOfCommands() throws Exception
    {
        ConnectionInfo ci = destination("21.0", "CREATE TABLE ORDERS (ID INT)");
        AirtableDatabaseMetaData airtable = new AirtableDatabaseMetaData(ci);
        AlterTableCommand rename = new AlterTableCommand(name("PUBLIC", "ORDERS"), new RenameTableRequest(name(null, "SALES")));
        airtable.execute(new ExecuteRequest(new StatementRequest(rename), 0), null, 0);
        assertEquals("ALTER TABLE \"PUBLIC\".\"ORDERS\" RENAME TO \"PUBLIC\".\"SALES\"", airtable.translate(rename));
        assertEquals(1, columnCount(ci, "SALES"));
        assertTrue(airtable.getCapabilities().quoteSchemaNames && airtable.getCapabilities().bigintAsInteger);

        DatabricksDialect databricks = new DatabricksDialect(destination("3.4.1"));
        List<StatementRequest> heard = new ArrayList<StatementRequest>();
        databricks.setListener(heard::add);
        CreateTableCommand create = new CreateTableCommand(name("PUBLIC", "T"), "TEMPORARY", new ColumnInfo("ID", Types.INTEGER));
        assertEquals("CREATE TABLE \"PUBLIC\".\"T\" (\"ID\" INTEGER)", databricks.translate(create));
        assertEquals(1, heard.size());
        AlterTableCommand add = new AlterTableCommand(name("PUBLIC", "T"), new StatementBase(AlterActionType.ADD_COLUMN, null, false, false, false),
            new ColumnInfo("NOTE", Types.VARCHAR));
        assertEquals("ALTER TABLE \"PUBLIC\".\"T\" ADD COLUMN (\"NOTE\" VARCHAR)", databricks.translate(add));
        assertTrue(databricks.createStatement().providerSpecific);
    }

    @Test
    void databricksServerVersion() throws Exception
    {
        DatabricksDialect meta = new DatabricksDialect(destination("3.4.1"));
        ServerVersion v = meta.getServerVersion();
        assertEquals("3.4", v.toString());
        assertSame(v, meta.getServerVersion());
        assertEquals(1, logged.stream().filter("Executing: SELECT VERSION();"::equals).count());
        DatabricksDialect typesFirst = new DatabricksDialect(destination("3.4.1"));
        typesFirst.getTypeInfo();
        assertSame(typesFirst.getServerVersion(), typesFirst.getServerVersion());
        assertEquals(2, logged.stream().filter("Executing: SELECT VERSION();"::equals).count());

        ConnectionInfo ci = destination("3.1.0");
        ci.set("httppath", "/sql/1.0/warehouses/abc");
        assertNotNull(type(new DatabricksDialect(ci).getTypeInfo(), "TIMESTAMP_NTZ"));

        DatabricksDialect failing = new DatabricksDialect(destination(null));
        assertNull(type(failing.getTypeInfo(), "TIMESTAMP_NTZ"));
        assertNull(failing.getServerVersion());
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("Getting Databricks version is failed.")));
    }

    @Test
    void buildColumnSpecDisablesAlteration() throws Exception
    {
        ConnectionInfo ci = destination("3.4.1", "CREATE TABLE T (NAME VARCHAR(20))");
        DatabricksDialect meta = new DatabricksDialect(ci);
        ColumnOptions options = new ColumnOptions();
        options.flags = ColumnOptions.ALTER_EXISTING;
        options.alterFlags = ColumnOptions.ALTER_TYPE | ColumnOptions.ALTER_SIZE;
        options.values = new Object[] { "a" };
        meta.getTypeInfo();
        ResultCursor rc = new ResultCursor(ci.getConnection().getMetaData().getColumns(null, "PUBLIC", "T", null));
        assertTrue(rc.next());
        ColumnSpec spec = meta.buildColumnSpec(rc, name("PUBLIC", "T"), options);
        assertEquals(20, spec.getSize());
        assertFalse(spec.canAlterType() || spec.canAlterSize());
        assertTrue(logged.contains("Column alteration: The column size alteration is disabled."));
        assertEquals(0, options.valueMode); // the caller's options stay as they were
        // a new column keeps what may change
        ColumnOptions fresh = new ColumnOptions();
        fresh.alterFlags = ColumnOptions.ALTER_TYPE;
        assertTrue(meta.buildColumnSpec(rc, name("PUBLIC", "T"), fresh).canAlterType());
        assertEquals(0, fresh.valueMode);
    }

    @Test
    void otherDialects() throws Exception
    {
        String table = "CREATE TABLE T (B TINYINT, \"_PARTITION\" INT)";
        ColumnInfo[] sybase = new SybaseDialect(destination("1.0", table)).getColumns(null, "PUBLIC", "T", null);
        assertEquals(Types.SMALLINT, sybase[0].getDataType());
        CdsDialect cds = new CdsDialect(destination("1.0", table));
        assertEquals(Types.TINYINT, cds.getColumns(null, "PUBLIC", "T", null)[0].getDataType());
        assertTrue(new SybaseDialect(null).isUnsignedType("unsigned bigint"));
        assertTrue(new CdsDialect(null).isUnsignedType("UNSIGNED INT"));
        assertFalse(new CdsDialect(null).isUnsignedType("TINYINT"));

        GoogleBigQueryDialect bigQuery = new GoogleBigQueryDialect(destination("1.0", table));
        assertEquals("GoogleBigQuery", bigQuery.getProductName());
        ColumnInfo[] cols = bigQuery.getColumns(null, "PUBLIC", "T", null);
        assertEquals("true", cols[1].getProperty("IsHidden"));
        assertEquals("false", cols[0].getProperty("IsHidden"));
        assertEquals("false", cds.getColumns(null, "PUBLIC", "T", null)[1].getProperty("IsHidden"));

        assertEquals("CDS", cds.getProtocolName());
        assertTrue(cds.getCapabilities().enabled);
        assertTrue(new CdsDialect(destination("1.0")).getCapabilities().enabled); // opened by its first use
        assertFalse(new SybaseDialect(destination("1.0")).getCapabilities().enabled);
    }
}
