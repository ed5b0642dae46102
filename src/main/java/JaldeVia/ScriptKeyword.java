package JaldeVia;

/**
 * The script keyword.
 */
public class ScriptKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("script", "rsb:script", "api:script", "arc:script");

	public ScriptKeyword(ScriptParser parser)
	{
	}
}
