package JaldeVia;

/**
 * The map keyword.
 */
public class MapKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("map", "rsb:map", "api:map", "arc:map");

	public MapKeyword(ScriptParser parser)
	{
	}
}
