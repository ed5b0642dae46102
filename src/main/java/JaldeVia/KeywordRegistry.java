package JaldeVia;

import java.util.Hashtable;

/**
 * Keywords that extensions add to the script language, each with the operation that it runs.
 */
public final class KeywordRegistry
{
	private static final Hashtable<String, String> keywords = new Hashtable<String, String>();

	private KeywordRegistry()
	{
	}

	public static Hashtable<String, String> getCustomKeywords()
	{
		return keywords;
	}

	/** Registers the keyword under each script prefix (rsb:, api:, arc:) and bare. */
	public static void register(String keyword, String operation)
	{
		for (String prefix : new String[] { "", "rsb:", "api:", "arc:" })
		{
			keywords.put(prefix + keyword, operation);
		}
	}
}
