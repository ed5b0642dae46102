package JaldeVia;

/**
 * The exists keyword.
 */
public class ExistsKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("exists", "rsb:exists", "api:exists", "arc:exists");

	public ExistsKeyword(ScriptParser parser)
	{
	}
}
