package JaldeVia;

/**
 * An error of a tag or of a template's evaluation.
 */
public class TemplateException extends ScriptParseException {
  public TemplateException(String source, String message, ScriptNode node) {
    super(source, message, node);
  }
}
