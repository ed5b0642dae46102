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

    public StateHolder copy()
    {
        StateHolder h = new StateHolder();
        h.state = state;
        return h;
    }
}
