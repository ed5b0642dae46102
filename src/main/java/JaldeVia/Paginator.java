package JaldeVia;

/**
 * The offset of the next page of a list, as the last response gave it (null: no more pages).
 */
public class Paginator
{
    private String nextOffset;

    public void setNextOffset(String offset)
    {
        this.nextOffset = offset;
    }

    /** The next page's offset, once; null when there is none. */
    public String takeNextOffset()
    {
        String offset = nextOffset;
        nextOffset = null;
        return offset;
    }
}
