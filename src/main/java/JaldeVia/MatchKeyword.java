package JaldeVia;

/**
 * The match keyword.
 */
public class MatchKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("match", "rsb:match", "api:match", "arc:match");

	public MatchKeyword(ScriptParser parser)
	{
	}
}
