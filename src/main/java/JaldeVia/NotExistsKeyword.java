package JaldeVia;

/**
 * The notexists keyword.
 */
public class NotExistsKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("notexists", "rsb:notexists", "api:notexists", "arc:notexists");

	public NotExistsKeyword(ScriptParser parser)
	{
	}
}
