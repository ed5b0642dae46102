package JaldeVia;

/**
 * A script that can't be read into statements, or an element that refuses its attributes.
 */
public class ScriptParseException extends EngineException
{
	public ScriptParseException(String source, String message, ScriptNode node)
	{
		super(source, message);
	}
}
