package JaldeVia;

/**
 * The push keyword.
 */
public class PushKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("push", "rsb:push", "api:push", "arc:push");

	public PushKeyword(ScriptParser parser)
	{
	}
}
