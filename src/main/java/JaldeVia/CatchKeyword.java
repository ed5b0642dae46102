package JaldeVia;

/**
 * The catch keyword.
 */
public class CatchKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("catch", "rsb:catch", "api:catch", "arc:catch");

	public CatchKeyword(ScriptParser parser)
	{
	}
}
