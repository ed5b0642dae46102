package JaldeVia;

/**
 * The case keyword.
 */
public class CaseKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("case", "rsb:case", "api:case", "arc:case");

	public CaseKeyword(ScriptParser parser)
	{
	}
}
