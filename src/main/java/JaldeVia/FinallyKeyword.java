package JaldeVia;

/**
 * The finally keyword.
 */
public class FinallyKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("finally", "rsb:finally", "api:finally", "arc:finally");

	public FinallyKeyword(ScriptParser parser)
	{
	}
}
