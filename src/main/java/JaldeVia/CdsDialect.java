package JaldeVia;

/**
 * <p>Database metadata for CDS connections.</p>
 */
public class CdsDialect extends BaseDatabaseMetaData {

  /**
   * Creates a new CdsDialect for the given connection.
   */
  public CdsDialect(ConnectionInfo c) {
		super(c);
	}

  /** {@inheritDoc} */
	@Override
	public String getProtocolName() {
		return "CDS";
	}

  /** {@inheritDoc} */
	@Override
	protected void init(boolean isSemanticQuery) throws Exception {
	  super.init(isSemanticQuery);
	  configure();
	}

  /**
   * Check if the url is accepted by this driver
   * @param url the url to check
   * @return true if accepted
   */
  public static boolean acceptsUrl(String url) {
    return !StringUtil.isNullOrEmpty(url) && (StringUtil.startsWithIgnoreCase(url, "CDS")
        || StringUtil.startsWithIgnoreCase(url, "cdata.jdbc.cds.CDSDriver"));
  }

  /**
   * Database specific configuration
   */
  private void configure() {
    capabilities = createOptions();
    capabilities.enabled = true;
  }

}
