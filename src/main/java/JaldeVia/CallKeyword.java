package JaldeVia;

/**
 * The call keyword.
 */
public class CallKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("call", "rsb:call", "api:call", "arc:call");

	public CallKeyword(ScriptParser parser)
	{
	}
}
