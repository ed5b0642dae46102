package JaldeVia;

/**
 * The script namespaces. An element name is qualified as {uri}local when its prefix is bound.
 */
public final class Namespaces
{
	/** Prefix and namespace of each script language; the prefix is bound to it when a script doesn't bind it. */
	private static final String[][] SCRIPT = {
		{ "rsb", "http://www.rssbus.com/ns/rsbscript/2" },
		{ "api", "http://apiscript.com/ns?v1" },
		{ "arc", "http://www.arcesb.com/ns/arcscript/2" } };

	private Namespaces()
	{
	}

	public static String getDefaultUri(String prefix)
	{
		for (String[] ns : SCRIPT)
		{
			if (ns[0].equals(prefix))
				return ns[1];
		}
		return null;
	}

	public static boolean isScriptElement(String qualifiedName)
	{
		for (String[] ns : SCRIPT)
		{
			if (qualifiedName.startsWith("{" + ns[1] + "}"))
				return true;
		}
		return false;
	}
}
