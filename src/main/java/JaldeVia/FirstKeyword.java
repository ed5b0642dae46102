package JaldeVia;

/**
 * The first keyword.
 */
public class FirstKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("first", "rsb:first", "api:first", "arc:first");

	public FirstKeyword(ScriptParser parser)
	{
	}
}
