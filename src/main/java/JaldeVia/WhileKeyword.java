package JaldeVia;

/**
 * The while keyword.
 */
public class WhileKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("while", "rsb:while", "api:while", "arc:while");

	public WhileKeyword(ScriptParser parser)
	{
	}
}
