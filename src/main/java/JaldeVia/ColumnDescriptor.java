package JaldeVia;

/**
 * A column as a value cast sees it: its name and JDBC type (ColumnInfo).
 */
public interface ColumnDescriptor extends Column
{
    int getDataType();
}
