package JaldeVia;

/**
 * The unset keyword.
 */
public class UnsetKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("unset", "rsb:unset", "api:unset", "arc:unset");

	public UnsetKeyword(ScriptParser parser)
	{
	}
}
