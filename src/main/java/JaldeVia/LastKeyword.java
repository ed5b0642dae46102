package JaldeVia;

/**
 * The last keyword.
 */
public class LastKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("last", "rsb:last", "api:last", "arc:last");

	public LastKeyword(ScriptParser parser)
	{
	}
}
