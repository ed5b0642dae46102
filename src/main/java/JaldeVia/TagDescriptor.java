package JaldeVia;

/**
 * The names under which a tag is written.
 */
public class TagDescriptor extends ElementKeywords {
  public TagDescriptor(String... names) {
    super(names);
  }
}
