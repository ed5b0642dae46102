package JaldeVia;

/**
 * The notequals keyword, and equals when it names an operator (op=..).
 */
public class CompareKeyword extends BlockStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("notequals", "rsb:notequals", "api:notequals", "arc:notequals");

	boolean operatorMode;

	public CompareKeyword(ScriptParser parser)
	{
	}

	public void setOperatorMode(boolean operatorMode)
	{
		this.operatorMode = operatorMode;
	}
}
