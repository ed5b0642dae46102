package JaldeVia;

/**
 * One data type of a destination: its name, type codes, size and how a column of it is created.
 */
public class TypeInfo
{
    public String typeName;
    public String localTypeName;
    /** The type code the driver reports (may be an extended code). */
    public int dataType;
    /** The plain JDBC type behind an extended dataType; 0 when dataType is one. */
    public int jdbcType;
    /** Column size: the length or the numeric precision. */
    public int precision;
    public String createFormat;
    public String createParams;
    public boolean caseSensitive;
    public boolean nullable = true;
    public int searchable;
    public boolean fixedSize;
    public boolean sizeOptional;
    public boolean sortable;
    public boolean creatable = true;
    public String defaultPrecision;
    public String defaultScale;
    public String maxPrecision;
    public String minScale;
    public String maxScale;
}
