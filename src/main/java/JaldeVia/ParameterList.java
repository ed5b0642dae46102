package JaldeVia;

/**
 * The parameters bound to a statement, in the order of its '?' marks.
 */
public class ParameterList extends ItemList<QueryParameter>
{
    public ParameterList()
    {
    }

    public ParameterList(int capacity)
    {
        super(capacity);
    }
}
