package JaldeVia;

/**
 * The log keyword.
 */
public class LogKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("log", "rsb:log", "api:log", "arc:log");

	public LogKeyword(ScriptParser parser)
	{
	}
}
