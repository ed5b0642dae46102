package JaldeVia;

/**
 * A table-valued function used as a table: its name and arguments.
 */
public class TableFunction
{
    private final String name;
    private final ItemList<Expression> arguments;

    public TableFunction(String name, ItemList<Expression> arguments)
    {
        this.name = name;
        this.arguments = arguments;
    }

    public String getName()
    {
        return name;
    }

    public ItemList<Expression> getArguments()
    {
        return arguments;
    }
}
