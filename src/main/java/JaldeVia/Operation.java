package JaldeVia;

/**
 * An operation that a script calls by name (ComponentLoader loads it): it runs on a call.
 */
public interface Operation
{
    void execute(RequestContext call) throws OperationException;

    String getName();
}
