/*
 * Keeps the parse position, mark, totals, depth and nested state holders together in one cloneable
 * object. The constructor and reset() give the same starting values, with -1 as the start for
 * lengthTotal, elapsed and cacheState. clone() copies the primitive fields and replaces the three
 * holder objects with copies, so a clone and its original never share them.
 */
package JaldeVia;

/**
 * Centralized location to store state holders which may be cloned.
 */
public class ParseCounters implements Cloneable
{
    private long position;
    private long markedPosition;
    private long lengthTotal;
    private long lastSeen;
    private long elapsed;
    private long depth;
    

    private StateCounter rowsState = new StateCounter();
    private int cacheState;
    private StateHolder cacheStateHolder = new StateHolder();
    private StateCounter columnsState = new StateCounter();

    public ParseCounters()
    {
        reset();
    }

    public void reset()
    {
        position = 0;
        markedPosition = 0;
        lengthTotal = -1;
        lastSeen = 0;
        elapsed = -1;
        depth = 0;
        
        cacheState = -1;
        cacheStateHolder.clear();

        rowsState.reset();
        columnsState.reset();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        ParseCounters copy = (ParseCounters) super.clone();
        copy.rowsState = rowsState.copy();
        copy.cacheStateHolder = cacheStateHolder.copy();
        copy.columnsState = columnsState.copy();
        return copy;
    }
}
