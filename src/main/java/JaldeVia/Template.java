package JaldeVia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text in which [name] stands for the value that the context holds under name.
 */
public class Template {
	private static final Pattern REF = Pattern.compile("\\[([A-Za-z_][\\w.:#\\-]*)\\]");
	private final String text;
	private final ScriptNode node;
	private final boolean strict;
	/** The folder that the script's relative paths start from. */
	public String basePath;

	/**
	 * @param strict when true, a name that the context doesn't hold fails; else it gives "".
	 */
	public Template(String text, ScriptNode node, boolean strict) {
		this.text = text;
		this.node = node;
		this.strict = strict;
	}

	public String evaluate(ExecutionContext cx) throws TemplateException {
		Matcher m = REF.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String value = cx.get(m.group(1));
			if (value == null && strict) {
				throw new TemplateException(node == null ? "rsb:template" : node.name,
						"The attribute '" + m.group(1) + "' is not set.", node);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
