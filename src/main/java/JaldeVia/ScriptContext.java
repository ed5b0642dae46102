package JaldeVia;

import java.io.OutputStream;

/**
 * The context of a running script, with its feed and the types that it can load.
 */
public class ScriptContext extends ExecutionContext {
	public OutputStream feedStream;
	private final TypeRegistry types = new TypeRegistry();

	public TypeRegistry getTypeRegistry() {
		return types;
	}

	public void setPosition(int line) {
		setLine(line);
	}

	public OutputStream getOutputStream() {
		return getOutput();
	}

	public void onError(ScriptStatement element, OperationException e) {
		reportError(element, e);
	}
}
