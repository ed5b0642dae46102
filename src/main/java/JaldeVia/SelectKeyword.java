package JaldeVia;

/**
 * The select keyword.
 */
public class SelectKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("select", "rsb:select", "api:select", "arc:select");

	public SelectKeyword(ScriptParser parser)
	{
	}
}
