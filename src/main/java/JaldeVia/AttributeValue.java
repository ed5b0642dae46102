package JaldeVia;

/**
 * The value of a tag's attribute, evaluated as a template.
 */
public class AttributeValue extends Template {
  public AttributeValue(String value, TagNode tag) {
    super(value, tag, false);
  }
}
