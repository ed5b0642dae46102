package JaldeVia;

/**
 * A script that can't be read into statements, or an element that refuses its attributes.
 */
public class ScriptParseException extends EngineException
{
	private final int line;

	public ScriptParseException(String source, String message, ScriptNode node)
	{
		super(source, message);
		this.line = node == null ? 0 : node.line;
	}

	/** The script line of the element. */
	public int getLine()
	{
		return line;
	}
}
