package JaldeVia;

/**
 * The set keyword.
 */
public class SetKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("set", "rsb:set", "api:set", "arc:set");

	public SetKeyword(ScriptParser parser)
	{
	}
}
