package JaldeVia;

/**
 * The info keyword.
 */
public class InfoKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("info", "rsb:info", "api:info", "arc:info");

	public InfoKeyword(ScriptParser parser)
	{
	}
}
