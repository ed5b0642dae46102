/*
 * Parses a cache statement into one of four forms and keeps the outcome in four fields that
 * callers read through getters. The public constructor parses at once, while clone builds an
 * unparsed instance and fills it through copyFrom.
 */
package JaldeVia;

public class CacheStatement extends SqlCommand {
  private boolean schemaCache = false;
  private boolean connectionCache = false;
  private String cacheName = null;
  private int maxConnections = -1;

  public CacheStatement(TokenReader tokList, StatementContext info) throws Exception {
    super(info);
    parse(tokList);
  }

  private CacheStatement(StatementContext metaInfo) {
    super(metaInfo);
  }

  public void parse(TokenReader tokList) throws Exception {
    // Skips the first token and branches on the second. CONNECTION SCHEMA CACHE sets
    // connectionCache, SCHEMA CACHE sets schemaCache, and MAX CONNECTIONS n sets maxConnections.
    // Any other token is taken as the cache name and must end the statement. Fields that the
    // chosen form does not set keep their defaults of false, null and -1.
    tokList.next();
    Token tok = tokList.current();
    if (tok.matches("CONNECTION")) {
      tokList.next();
      tokList.expect("SCHEMA");
      tokList.expect("CACHE");
      connectionCache = true;
    } else if (tok.matches("SCHEMA")) {
      tokList.next();
      tokList.expect("CACHE");
      schemaCache = true;
    } else if (tok.matches("MAX")) {
      tokList.next();
      tokList.expect("CONNECTIONS");

      try {
        tok = tokList.next();
        // A value that is not an int, such as 5.5 or one above Integer.MAX_VALUE, is reported as a
        // syntax error that quotes tok.
        maxConnections = Integer.parseInt(tok.text);
      } catch (Exception e) {
        throw tokList.createError(Messages.format("Syntax error near [{0}]. Expected an integer value.", new Object[]{tok.text}));
      }
    } else {
      tokList.next();
      cacheName = tok.text;
      if (!tokList.isEnd()) {
        throw tokList.createError(Messages.format("Syntax error near [{0}]", new Object[]{tok.text}));
      }
    }
  }

  public boolean isSchemaCache() {
    return schemaCache;
  }

  public boolean isConnectionCache() {
    return connectionCache;
  }

  public String getCacheName() {
    return cacheName;
  }

  public int getMaxConnections() {
    return maxConnections;
  }

  @Override
  public Object clone() {
    CacheStatement obj = new CacheStatement(null);
    obj.copyFrom(this);
    return obj;
  }

  @Override
  protected void copyFrom(SqlCommand src) {
    super.copyFrom(src);
    CacheStatement obj = (CacheStatement) src;
    schemaCache = obj.schemaCache;
    maxConnections = obj.maxConnections;
    connectionCache = obj.connectionCache;
    cacheName = obj.cacheName;
  }

  @Override
  public void writeTo(SqlWriter pwriter) throws Exception {
  }
}
