package JaldeVia;

import java.util.Vector;

/**
 * An element of a script: its name as written, attributes, text and line, and the script it is in.
 */
public class ScriptNode {
	public String name;
	public String text = "";
	public final Vector<Attribute> attributes = new Vector<Attribute>();
	public int line;
	public Template template;
}
