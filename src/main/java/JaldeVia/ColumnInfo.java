package JaldeVia;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * A column: its names, SQL type and flags, and the attributes of its definition (other:internalname,
 * other:supportedoperators...). Tables and schemas are described by its subclasses (CatalogEntry).
 */
public class ColumnInfo implements ColumnDescriptor
{
    public TimeZone timeZone;
    private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private String catalog;
    private String schema;
    private String table;
    private String name;
    private String description;
    private String typeName;
    private int dataType = Types.VARCHAR;
    private int size;
    private int precision;
    private int scale;
    private boolean readOnly;
    private boolean nullable = true;
    private boolean key;

    public ColumnInfo()
    {
    }

    public ColumnInfo(String name, int dataType)
    {
        this.name = name;
        this.dataType = dataType;
    }

    public ColumnInfo(int ordinal, String catalog, String schema, String table, String name, int dataType, int nativeType,
        int size, int precision, int scale, boolean calculated, boolean searchable, boolean hidden, boolean nullable,
        boolean readOnly, boolean key, boolean autoIncrement, String description, String typeName, List extendedProperties)
    {
        this(name, dataType);
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.size = size;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.readOnly = readOnly || calculated;
        this.key = key;
        this.description = description;
        this.typeName = typeName;
        setProperty("IsAutoIncrement", String.valueOf(autoIncrement));
        setProperty("IsHidden", String.valueOf(hidden));
        setProperty("IsSearchable", String.valueOf(searchable));
        for (int i = 0; extendedProperties != null && i + 1 < extendedProperties.size(); i += 2)
        {
            setProperty(String.valueOf(extendedProperties.get(i)), String.valueOf(extendedProperties.get(i + 1)));
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getColumnName()
    {
        return name;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public void setCatalog(String catalog)
    {
        this.catalog = catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public void setSchema(String schema)
    {
        this.schema = schema;
    }

    public String getTable()
    {
        return table;
    }

    public void setTable(String table)
    {
        this.table = table;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getDataType()
    {
        return dataType;
    }

    public int getSqlType()
    {
        return dataType;
    }

    public String getTypeName()
    {
        if (typeName != null)
            return typeName;
        try
        {
            return JDBCType.valueOf(dataType).getName();
        }
        catch (IllegalArgumentException ex)
        {
            return "OTHER";
        }
    }

    public int getSize()
    {
        return size;
    }

    public int getPrecision()
    {
        return precision;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isKey()
    {
        return key;
    }

    public void setKey(boolean key)
    {
        this.key = key;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public String getProperty(String name)
    {
        return properties.get(name);
    }

    public String getAttribute(String name)
    {
        return properties.get(name);
    }

    public void setProperty(String name, String value)
    {
        if (value == null)
            properties.remove(name);
        else
            properties.put(name, value);
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
