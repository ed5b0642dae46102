package JaldeVia;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement being run: its request and command, and the values of its parameters.
 */
public class CommandContext
{
    private final StatementRequest request;
    private final List<String> parameters = new ArrayList<String>();

    public CommandContext(StatementRequest request)
    {
        this.request = request;
    }

    /** The statement's query information (this context). */
    public CommandContext getQueryInfo()
    {
        return this;
    }

    public StatementRequest getRequest()
    {
        return request;
    }

    public SqlCommand getCommand()
    {
        return request.getCommand();
    }

    public List<String> getParameters()
    {
        return parameters;
    }
}
