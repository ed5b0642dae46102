package JaldeVia;

/**
 * The if keyword.
 */
public class IfKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("if", "rsb:if", "api:if", "arc:if");

	public IfKeyword(ScriptParser parser)
	{
	}
}
