/*
 * A script element that prints its body text. The constructor reads the node's text and two
 * boolean attributes, and process writes the rendered bytes to the context's output stream and, if
 * asked, to the feed stream. Unless literal is set, the text is evaluated as a Template that is
 * built on first render and reused afterwards. The bytes are encoded as UTF-8 or in the default
 * encoding, depending on ScriptOptions.useUtf8.
 */
package JaldeVia;

import java.io.OutputStream;
import java.util.Enumeration;

public class PrintElement implements ScriptElement {
	static final ElementKeywords PRINT_KEY = new ElementKeywords("print", "rsb:print", "api:print",
			"arc:print");
	private String name = null;
	private StringBuffer buffer = new StringBuffer();
	private Template processor;
	boolean literal = false;
	private ScriptNode element;
	boolean printToFeed = false;

	public PrintElement(ScriptNode e) throws ScriptElementException {
		this.element = e;
		this.name = PRINT_KEY.resolveName(this.element);
		// The node text seeds the buffer. Text added through append after the first non-literal
		// render is not seen, because the cached Template was built from the earlier buffer.
		this.buffer.append(this.element.text);

		for (Enumeration attrs = this.element.attributes.elements(); attrs
				.hasMoreElements();) {
			ScriptAttribute attr = (ScriptAttribute) attrs.nextElement();
			String attrName = attr.getName();
			String attrValue = attr.getValue();

			// Only printtofeed="true" and literal="true" are accepted
			if (attrName.equalsIgnoreCase("printtofeed")
					&& attrValue.toLowerCase().equals("true")) {
				this.printToFeed = true;
			} else if (attrName.equalsIgnoreCase("literal")
					&& attrValue.toLowerCase().equals("true")) {
				this.literal = true;
			} else {
				// Any other attribute is rejected, and so is printtofeed or literal with a value
				// other than true. For example, literal="false" throws here.
				throw new ScriptElementException(getName(), "Unknown attribute \"" + attrName
						+ "\".", this.element);
			}
		}
	}

	void append(String txt) throws OperationException {
		this.buffer.append(txt);
	}

	@Override
	public void process(final ScriptContext c) throws OperationException {
		c.setPosition(this.element.line);
		// enter and exit bracket the write, and finally makes exit run even when the error is
		// reported to onError and rethrown.
		c.enter(this);
		try {
			write(this, c);
		} catch (OperationException ex) {
			c.onError(this, ex);
			throw ex;
		} finally {
			c.exit(this);
		}
	}

	public static void write(PrintElement pe, ScriptContext c) throws OperationException {
		try {
			byte[] data = renderBytes(pe, c, ScriptOptions.useUtf8);
			// A null rendering writes nothing to either stream.
			if (data == null) {
				return;
			}
			OutputStream os = c.getOutputStream();
			if (os != null) {
				os.write(data);
			}
			// Feed output goes after the main output, and only when the attribute was set and the
			// context has a feed stream.
			if ((pe.printToFeed) && (c.feedStream != null))
				c.feedStream.write(data);
		} catch (Exception ex) {
			// Any failure, including a stream IO error, is rethrown tagged with this element's
			// name and node.
			throw new ScriptElementException(pe.getName(), ExceptionMessages.describe(ex), pe.element);
		}
	}

	static byte[] renderBytes(PrintElement pe, ScriptContext cx, boolean encode)
			throws OperationException {
		String txt = renderText(pe, cx);
		if (txt == null) {
			return null;
		}
		byte[] data = null;
		if (encode) {
			data = Encodings.encodeUtf8(txt);
		} else {
			data = Encodings.encodeDefault(txt);
		}
		return data;
	}

	static String renderText(PrintElement pe, ScriptContext cx) throws OperationException {
		String t1 = "";
		if (pe.literal) {
			t1 = pe.buffer.toString();
		} else {
			// The Template is compiled lazily on the first evaluation and cached on the element
			// for later calls.
			if (pe.processor == null) {
				pe.processor = new Template(pe.buffer.toString(), pe.element, false);
			}

			t1 = pe.processor.evaluate(cx);
		}
		return t1;
	}

	public String getName() {
		return this.name;
	}
}
