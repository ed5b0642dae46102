package JaldeVia;

/**
 * The impersonate keyword.
 */
public class ImpersonateKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("impersonate", "rsb:impersonate", "api:impersonate", "arc:impersonate");

	public ImpersonateKeyword(ScriptParser parser)
	{
	}
}
