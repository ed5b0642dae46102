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

    public StateCounter copy()
    {
        StateCounter c = new StateCounter();
        c.count = count;
        return c;
    }
}
