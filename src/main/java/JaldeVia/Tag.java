package JaldeVia;

/**
 * A tag that runs in an execution context.
 */
public interface Tag extends ScriptStatement {
  void process(ExecutionContext context) throws EngineException;
}
