package JaldeVia;

/**
 * The comment keyword.
 */
public class CommentKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("comment", "rsb:comment", "api:comment", "arc:comment");

	public CommentKeyword(ScriptParser parser)
	{
	}
}
