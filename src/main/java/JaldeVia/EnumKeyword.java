package JaldeVia;

/**
 * The enum keyword.
 */
public class EnumKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("enum", "rsb:enum", "api:enum", "arc:enum");

	public EnumKeyword(ScriptParser parser)
	{
	}
}
