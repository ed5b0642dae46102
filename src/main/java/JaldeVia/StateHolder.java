package JaldeVia;

/**
 * Holds one saved parser state.
 */
public class StateHolder
{
    private Object state;

    public void clear()
    {
        state = null;
    }
}
