package JaldeVia;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the rows of a result by column name, with a default for missing values.
 */
public class ResultCursor implements AutoCloseable
{
    private final ResultSet rs;

    public ResultCursor(ResultSet rs)
    {
        this.rs = rs;
    }

    public boolean next() throws SQLException
    {
        return rs.next();
    }

    /** The value of a column, counted from 0. */
    public Object getObject(int index) throws SQLException
    {
        return rs.getObject(index + 1);
    }

    public String getString(String name, String defaultValue) throws SQLException
    {
        Object v = rs.getObject(name);
        return v == null ? defaultValue : v.toString();
    }

    public int getInt(String name, int defaultValue) throws SQLException
    {
        Object v = rs.getObject(name);
        return v == null ? defaultValue : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
    }

    public boolean getBoolean(String name, boolean defaultValue) throws SQLException
    {
        Object v = rs.getObject(name);
        return v instanceof Boolean ? (Boolean) v : v instanceof Number ? ((Number) v).intValue() != 0 : StringUtil.parseBoolean(v == null ? null : v.toString(), defaultValue);
    }

    public void close() throws SQLException
    {
        rs.close();
    }
}
