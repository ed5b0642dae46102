package JaldeVia;

/**
 * The validate keyword.
 */
public class ValidateKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("validate", "rsb:validate", "api:validate", "arc:validate");

	public ValidateKeyword(ScriptParser parser)
	{
	}
}
