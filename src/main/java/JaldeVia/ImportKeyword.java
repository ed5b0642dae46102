package JaldeVia;

/**
 * The import keyword.
 */
public class ImportKeyword implements ScriptStatement
{
	static final ElementKeywords KEYWORD = new ElementKeywords("import", "rsb:import", "api:import", "arc:import");

	public ImportKeyword(ScriptParser parser)
	{
	}
}
