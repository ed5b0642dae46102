package JaldeVia;

/**
 * An attribute of a script element.
 */
public interface ScriptAttribute {
	String getName();

	String getValue();
}
