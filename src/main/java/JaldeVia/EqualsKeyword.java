package JaldeVia;

/**
 * The equals keyword.
 */
public class EqualsKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("equals", "rsb:equals", "api:equals", "arc:equals");

	public EqualsKeyword(ScriptParser parser)
	{
	}
}
