package JaldeVia;

/**
 * Pages of a fixed size: a full page means another one, which starts after the rows read so far.
 */
public class FixedPagePaginator extends Paginator
{
    private final int pageSize;
    private int rowsBefore;

    public FixedPagePaginator(int pageSize)
    {
        this.pageSize = pageSize;
    }

    @Override
    public void setNextOffset(String offset)
    {
        rowsBefore += pageSize;
        super.setNextOffset(String.valueOf(rowsBefore));
    }
}
