package JaldeVia;

/**
 * The break keyword.
 */
public class BreakKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("break", "rsb:break", "api:break", "arc:break");

	public BreakKeyword(ScriptParser parser)
	{
	}
}
