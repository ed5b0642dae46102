package JaldeVia;

/**
 * A metadata listing: the rows written to its call, and a MetadataReader on the call's connection.
 */
public class MetadataOutput {
  private final ResultWriter results;

  public MetadataOutput(ResultWriter results) {
    this.results = results;
  }

  public ResultWriter getResults() {
    return results;
  }

  public MetadataReader getParser() {
    return new MetadataReader((SessionContext) results.getObject("connection"));
  }
}
