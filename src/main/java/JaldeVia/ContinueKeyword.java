package JaldeVia;

/**
 * The continue keyword.
 */
public class ContinueKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("continue", "rsb:continue", "api:continue", "arc:continue");

	public ContinueKeyword(ScriptParser parser)
	{
	}
}
