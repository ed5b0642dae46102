package JaldeVia;

/**
 * The names under which a script element is written.
 */
public class ElementKeywords {
	private final String[] names;

	public ElementKeywords(String... names) {
		this.names = names;
	}

	public boolean matches(String word) {
		for (String n : names) {
			if (n.equalsIgnoreCase(word)) {
				return true;
			}
		}
		return false;
	}

	/** The name as this keyword spells it that the element is written with, else the first. */
	public String resolveName(ScriptNode node) {
		for (String n : names) {
			if (n.equalsIgnoreCase(node.name)) {
				return n;
			}
		}
		return names[0];
	}
}
