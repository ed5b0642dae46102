package JaldeVia;

/**
 * The try keyword.
 */
public class TryKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("try", "rsb:try", "api:try", "arc:try");

	public TryKeyword(ScriptParser parser)
	{
	}
}
