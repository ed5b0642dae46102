package JaldeVia;

/**
 * Options of the script engine.
 */
public class ScriptOptions {
	/** Output is written as UTF-8 when true, else in the platform's charset. */
	public static boolean useUtf8 = true;
}
