package JaldeVia;

import java.sql.Types;

/**
 * The kinds of values in a statement, with their JDBC type codes.
 */
public enum ValueType
{
    STRING(Types.VARCHAR),
    NUMBER(Types.NUMERIC),
    STAR(Types.OTHER),
    NULL(Types.NULL);

    public final int sqlType;

    ValueType(int sqlType)
    {
        this.sqlType = sqlType;
    }
}
