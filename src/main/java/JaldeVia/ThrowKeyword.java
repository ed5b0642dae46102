package JaldeVia;

/**
 * The throw keyword.
 */
public class ThrowKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("throw", "rsb:throw", "api:throw", "arc:throw");

	public ThrowKeyword(ScriptParser parser)
	{
	}
}
