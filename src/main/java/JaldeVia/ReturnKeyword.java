package JaldeVia;

/**
 * The return keyword.
 */
public class ReturnKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("return", "rsb:return", "api:return", "arc:return");

	public ReturnKeyword(ScriptParser parser)
	{
	}
}
