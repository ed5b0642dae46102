package JaldeVia;

public class ResultList<T> extends ItemList<T>
{
}
