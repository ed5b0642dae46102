package JaldeVia;

/**
 * A script element that runs in a script context.
 */
public interface ScriptElement extends ScriptStatement {
	void process(ScriptContext c) throws OperationException;
}
