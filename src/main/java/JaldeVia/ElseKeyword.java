package JaldeVia;

/**
 * The else keyword.
 */
public class ElseKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("else", "rsb:else", "api:else", "arc:else");

	public ElseKeyword(ScriptParser parser)
	{
	}
}
