package JaldeVia;

public class ItemList<T> extends java.util.ArrayList<T>
{
    public ItemList()
    {
    }

    public ItemList(int capacity)
    {
        super(capacity);
    }
}
