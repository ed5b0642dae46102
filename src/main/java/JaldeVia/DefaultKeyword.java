package JaldeVia;

/**
 * The default keyword.
 */
public class DefaultKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("default", "rsb:default", "api:default", "arc:default");

	public DefaultKeyword(ScriptParser parser)
	{
	}
}
