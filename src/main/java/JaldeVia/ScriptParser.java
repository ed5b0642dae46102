package JaldeVia;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a script's text into its elements (tags with a prefix; other markup stays in the text of
 * the element around it), then stands at each element in document order and has StatementFactory
 * build its statement.
 */
public class ScriptParser extends TagNode
{
	private static final Pattern START = Pattern.compile("<([A-Za-z_][\\w.\\-]*:[\\w.\\-]+)");
	private static final Pattern ATTR = Pattern.compile("\\s+([\\w.:\\-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
	private static final Pattern CLOSE = Pattern.compile("\\s*(/?)>");
	private static final Pattern END = Pattern.compile("</([\\w.\\-]+:[\\w.\\-]+)\\s*>");

	ScriptStatement statement;
	private final ScriptParser parent;
	private final List<ScriptParser> children = new ArrayList<ScriptParser>();
	private final Hashtable<String, String> namespaces = new Hashtable<String, String>();

	private ScriptParser(String name, ScriptParser parent, Template template, int line)
	{
		this.name = name;
		this.parent = parent;
		this.template = template;
		this.line = line;
	}

	/** The element's name as written, with its prefix. */
	public String getLocalName()
	{
		return name;
	}

	/** The element's name as {namespace}local when its prefix is bound, else as written. */
	public String getQualifiedName()
	{
		int colon = name.indexOf(':');
		String uri = null;
		for (ScriptParser p = this; p != null && uri == null; p = p.parent)
		{
			uri = p.namespaces.get(name.substring(0, colon));
		}
		if (uri == null)
		{
			uri = Namespaces.getDefaultUri(name.substring(0, colon));
		}
		return uri == null ? name : "{" + uri + "}" + name.substring(colon + 1);
	}

	public ScriptParser getParent()
	{
		return parent;
	}

	/**
	 * Parses a script.
	 * @param script The script's text.
	 * @param basePath The folder that the script's relative paths start from, or null.
	 * @return The statements of the top-level elements, each holding those inside it.
	 * @throws ScriptParseException when the text or an element is malformed or unknown.
	 */
	public static List<ScriptStatement> parse(String script, String basePath)
		throws ScriptParseException
	{
		Template document = new Template(script, null, false);
		document.basePath = basePath;
		List<ScriptStatement> statements = new ArrayList<ScriptStatement>();
		for (ScriptParser p : read(script, document))
		{
			p.build();
			statements.add(p.statement);
		}
		return statements;
	}

	private void build() throws ScriptParseException
	{
		StatementFactory.create(this);
		for (ScriptParser child : children)
		{
			child.build();
		}
	}

	private static List<ScriptParser> read(String s, Template document)
		throws ScriptParseException
	{
		List<ScriptParser> top = new ArrayList<ScriptParser>();
		ArrayDeque<ScriptParser> open = new ArrayDeque<ScriptParser>();
		int pos = 0, line = 1, counted = 0;
		while (true)
		{
			int lt = s.indexOf('<', pos);
			if (!open.isEmpty())
				open.peek().text += s.substring(pos, lt < 0 ? s.length() : lt);
			if (lt < 0)
				break;
			for (; counted < lt; counted++)
			{
				if (s.charAt(counted) == '\n')
					line++;
			}
			Matcher m;
			if (s.startsWith("<!--", lt))
			{
				pos = s.indexOf("-->", lt) + 3;
				if (pos < 3)
					throw new ScriptParseException("rsb:parse", "The comment at line " + line + " is not closed.", open.peek());
			} else if ((m = END.matcher(s).region(lt, s.length())).lookingAt())
			{
				if (open.isEmpty() || !open.peek().name.equals(m.group(1)))
					throw new ScriptParseException("rsb:parse", "Unexpected end tag '</" + m.group(1)
						+ ">' at line " + line + ".", open.peek());
				open.pop();
				pos = m.end();
			} else if ((m = START.matcher(s).region(lt, s.length())).lookingAt())
			{
				ScriptParser node = new ScriptParser(m.group(1), open.peek(), document, line);
				(open.isEmpty() ? top : open.peek().children).add(node);
				Matcher a = ATTR.matcher(s);
				for (pos = m.end(); a.region(pos, s.length()).lookingAt(); pos = a.end())
				{
					String k = a.group(1), v = decode(a.group(2) != null ? a.group(2) : a.group(3));
					if (k.startsWith("xmlns:"))
						node.namespaces.put(k.substring(6), v);
					else if (!k.equals("xmlns"))
						node.attributes.add(new Attribute(k, v));
				}
				Matcher c = CLOSE.matcher(s).region(pos, s.length());
				if (!c.lookingAt())
					throw new ScriptParseException("rsb:parse", "The element '" + node.name + "' at line "
						+ line + " is malformed.", node);
				if (c.group(1).isEmpty())
					open.push(node);
				pos = c.end();
			} else
			{
				if (!open.isEmpty())
					open.peek().text += "<";
				pos = lt + 1;
			}
		}
		if (!open.isEmpty())
			throw new ScriptParseException("rsb:parse", "The element '" + open.peek().name + "' at line "
				+ open.peek().line + " is not closed.", open.peek());
		return top;
	}

	private static String decode(String v)
	{
		return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
			.replace("&apos;", "'").replace("&amp;", "&");
	}
}
