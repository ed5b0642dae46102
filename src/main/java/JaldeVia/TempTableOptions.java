package JaldeVia;

/**
 * How a temp table is opened.
 */
public class TempTableOptions
{
    /** 2: an existing temp table of the same name is dropped first. */
    public int mode;
    public boolean useTemporaryTable = true;

    public TempTableOptions copy()
    {
        TempTableOptions c = new TempTableOptions();
        c.mode = mode;
        c.useTemporaryTable = useTemporaryTable;
        return c;
    }
}
