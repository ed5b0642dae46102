package JaldeVia;

/**
 * The check keyword.
 */
public class CheckKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("check", "rsb:check", "api:check", "arc:check");

	public CheckKeyword(ScriptParser parser)
	{
	}
}
