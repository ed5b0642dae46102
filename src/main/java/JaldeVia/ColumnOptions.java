package JaldeVia;

/**
 * How a column is created or altered.
 */
public class ColumnOptions
{
    /** flags: the column exists and is altered. */
    public static final int ALTER_EXISTING = 1;
    /** alterFlags: its size may change. */
    public static final int ALTER_SIZE = 16;
    /** alterFlags: its data type may change. */
    public static final int ALTER_TYPE = 32;

    public int flags;
    public int alterFlags;
    /** 1: the column takes the given values. */
    public int valueMode;
    public Object[] values;

    public ColumnOptions copy()
    {
        ColumnOptions c = new ColumnOptions();
        c.flags = flags;
        c.alterFlags = alterFlags;
        c.valueMode = valueMode;
        c.values = values;
        return c;
    }

    public boolean hasFlag(int flag)
    {
        return (flags & flag) != 0;
    }

    public boolean hasOption(int option)
    {
        return (alterFlags & option) != 0;
    }
}
