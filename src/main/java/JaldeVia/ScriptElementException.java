package JaldeVia;

/**
 * An error of a script element.
 */
public class ScriptElementException extends ScriptParseException {
	public ScriptElementException(String source, String message, ScriptNode node) {
		super(source, message, node);
	}
}
