package JaldeVia;

/**
 * A count kept while parsing.
 */
public class StateCounter
{
    private long count;

    public void reset()
    {
        count = 0;
    }
}
