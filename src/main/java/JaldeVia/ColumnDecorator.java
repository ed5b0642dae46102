package JaldeVia;

/**
 * Gives the flags of the columns of a statement's result.
 */
public class ColumnDecorator
{
    public static final int DEFAULT_FLAGS = 0;
    public static final int READ_ONLY = 1;

    private final int flags;

    public ColumnDecorator(int flags)
    {
        this.flags = flags;
    }

    public int getFlags(ConnectionInfo connection, CommandContext command)
    {
        return flags;
    }
}
