package JaldeVia;

/**
 * An attribute of a script element, its value decoded.
 */
public class Attribute implements ScriptAttribute
{
	private final String name;
	private final String value;

	public Attribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
