package JaldeVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the catalog of a connection for metadata listings: its schemas (the bases, then the
 * information schema).
 */
public class MetadataReader {
  private final SessionContext session;

  public MetadataReader(SessionContext session) {
    this.session = session;
  }

  /** The schemas whose names match the LIKE pattern (% and _), all when it is null. */
  public SchemaInfo[] getSchemas(String pattern) throws ProviderException {
    List<SchemaInfo> found = new ArrayList<SchemaInfo>();
    String regex = pattern == null ? null : "(?i)" + pattern.replaceAll("[^%_]+", "\\\\Q$0\\\\E").replace("%", ".*").replace("_", ".");
    for (SchemaInfo s : AirtableCatalog.getSchemas(session)) {
      if (regex == null || s.getName().matches(regex)) {
        found.add(s);
      }
    }
    return found.toArray(new SchemaInfo[0]);
  }
}
