/*
 * Builds the list of SQL types this metadata reports: twelve fixed entries, VARCHAR through
 * TIMESTAMP, each with a name, a JDBC code, a precision and a DDL template. A UUID entry is
 * appended after them only when the connected database's own type info lists a type named UUID.
 * The class overrides createTypeInfo from BaseDatabaseMetaData and adds a static check on driver
 * class names.
 */
package JaldeVia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Metadata on the data types supported by the source database.
 */
public class AirtableTypeInfo
	extends BaseDatabaseMetaData 
{
    /**
     * Hands the connection info to BaseDatabaseMetaData; this class keeps no state of its own.
     */
    public AirtableTypeInfo(ConnectionInfo conn)
    {
        super(conn);
    }
    
    /**
     * The order of the add calls is the order of entries in the returned Vector. Each type fills a
     * fresh TypeInfo field by field, so no value carries over from the entry before it.
     */
    @Override
    protected Vector createTypeInfo()
        throws SQLException 
    {
        Vector v = new Vector();
        TypeInfo ti = new TypeInfo();
        ti.typeName = "VARCHAR";
        ti.dataType = Types.VARCHAR;
        // VARCHAR allows lengths up to 131072, and createFormat puts the length in place of {0},
        // so a length of 50 gives VARCHAR(50).
        ti.precision = 131072;
        ti.createFormat = "VARCHAR({0})";
        ti.createParams = "length";
        ti.localTypeName = "VARCHAR";
        ti.fixedSize = false;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "CHAR";
        ti.dataType = Types.CHAR;
        ti.precision = 255;
        ti.createFormat = "CHAR({0})";
        ti.createParams = "length";
        ti.localTypeName = "CHAR";
        ti.fixedSize = false;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "BIT";
        // BIT is reported under the JDBC BOOLEAN code, with precision 1.
        ti.dataType = Types.BOOLEAN;
        ti.precision = 1;
        ti.createFormat = "BIT";
        ti.createParams = null;
        ti.localTypeName = "BIT";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "BIGINT";
        ti.dataType = Types.BIGINT;
        ti.precision = 19;
        ti.createFormat = "BIGINT";
        ti.createParams = null;
        ti.localTypeName = "BIGINT";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "INTEGER";
        ti.dataType = Types.INTEGER;
        ti.precision = 10;
        ti.createFormat = "INTEGER";
        ti.createParams = null;
        ti.localTypeName = "INTEGER";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "SMALLINT";
        ti.dataType = Types.SMALLINT;
        ti.precision = 5;
        ti.createFormat = "SMALLINT";
        ti.createParams = null;
        ti.localTypeName = "SMALLINT";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "FLOAT";
        ti.dataType = Types.FLOAT;
        ti.precision = 24;
        ti.createFormat = "FLOAT";
        ti.createParams = null;
        ti.localTypeName = "FLOAT";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "DOUBLE";
        ti.dataType = Types.DOUBLE;
        ti.precision = 53;
        ti.createFormat = "DOUBLE";
        ti.createParams = null;
        ti.localTypeName = "DOUBLE";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "DECIMAL";
        ti.dataType = Types.DECIMAL;
        // DECIMAL puts precision and scale into {0} and {1}, so the defaults 18 and 0 render as
        // DECIMAL(18,0). It is the only one of the twelve fixed entries marked not sortable.
        ti.precision = 18;
        ti.createFormat = "DECIMAL({0},{1})";
        ti.createParams = "precision, scale";
        ti.localTypeName = "DECIMAL";
        ti.fixedSize = true;
        ti.sortable = false;
        ti.defaultPrecision = "18";
        ti.defaultScale = "0";
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "DATE";
        ti.dataType = Types.DATE;
        ti.precision = 3;
        ti.createFormat = "DATE";
        ti.createParams = null;
        ti.localTypeName = "DATE";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "TIME";
        ti.dataType = Types.TIME;
        ti.precision = 5;
        ti.createFormat = "TIME";
        ti.createParams = null;
        ti.localTypeName = "TIME";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);
        ti = new TypeInfo();
        ti.typeName = "TIMESTAMP";
        // TIMESTAMP carries its own dataType code while jdbcType keeps the standard
        // Types.TIMESTAMP. Its local name, TIMESTAMP_TZ, differs from its type name.
        ti.dataType = 132184;
        ti.jdbcType = Types.TIMESTAMP;
        ti.precision = 8;
        ti.createFormat = "TIMESTAMP";
        ti.createParams = null;
        ti.localTypeName = "TIMESTAMP_TZ";
        ti.fixedSize = true;
        ti.sortable = true;
        ti.defaultPrecision = null;
        ti.defaultScale = null;
        v.add(ti);

        // Add UUID only if the underlying connection reports it.
        ResultSet rs;
        // If the metadata or its type info cannot be obtained, the twelve fixed types are returned
        // without the UUID check.
        try {
            rs = connection.getMetaData().getTypeInfo();
        } catch (Exception ex) {
            return v;
        }

        // Type names are upper-cased so that the UUID lookup matches whatever case the database
        // reports.
        List typeNames = new ArrayList();
        if (rs != null) {
            while (rs.next()) {
                String typeName = rs.getString("TYPE_NAME");
                typeNames.add(typeName.toUpperCase());
            }
            // The result set is closed once every row has been read.
            rs.close();
        }

        // The UUID entry is added only when the database reports that type. It is not sortable and
        // uses its own dataType code rather than a java.sql.Types constant.
        if (typeNames.contains("UUID")) {
            ti = new TypeInfo();
            ti.typeName = "UUID";
            ti.dataType = 66647;
            ti.precision = 16;
            ti.createFormat = "UUID";
            ti.createParams = null;
            ti.localTypeName = "UUID";
            ti.fixedSize = false;
            ti.sortable = false;
            ti.defaultPrecision = null;
            ti.defaultScale = null;
            v.add(ti);
        }
        return v;
    }
    
    /**
     * True only for a non-empty class name that contains the fixed substring, compared without
     * regard to case. Null and empty names give false.
     */
    public static boolean isSalesforceDriver(String driverClass) {
        return (!StringUtil.isNullOrEmpty(driverClass)) 
                && (StringUtil.containsIgnoreCase(driverClass, "salesforce") 
                        || StringUtil.containsIgnoreCase(driverClass, "cdata.jdbc.salesforce.SalesforceDriver")); 
    }
}
