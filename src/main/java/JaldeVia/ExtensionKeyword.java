package JaldeVia;

/**
 * A keyword registered in KeywordRegistry.
 */
public class ExtensionKeyword extends BlockStatement
{
	public ExtensionKeyword(ScriptParser parser)
	{
	}
}
