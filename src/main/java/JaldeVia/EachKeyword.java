package JaldeVia;

/**
 * The each keyword.
 */
public class EachKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("each", "rsb:each", "api:each", "arc:each");

	public EachKeyword(ScriptParser parser)
	{
	}
}
