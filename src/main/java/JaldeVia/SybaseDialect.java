/*
 * Supplies Sybase-specific metadata: the product name, a URL test, and the set of type names
 * treated as unsigned.
 */
package JaldeVia;

public class SybaseDialect extends BaseDatabaseMetaData {

	public SybaseDialect(ConnectionInfo connection) {
		super(connection);
	}

	@Override
	public String getProductName() { return "Sybase"; }

	public static boolean isSybaseUrl(String url) {
		// Null or empty URLs fail before any substring test.
		return (!StringUtil.isNullOrEmpty(url)) && ((StringUtil.containsIgnoreCase(url, "sybase")) || (StringUtil.containsIgnoreCase(url, "cdata.jdbc.sybase.SybaseDriver")));
	}
	
	@Override
	protected boolean isUnsignedType(String dbType) {
		// Names are compared without regard to case. TINYINT counts as unsigned, and any other
		// name gives false.
		if (StringUtil.equalsIgnoreCase(dbType, "UNSIGNED BIGINT"))
			return true;
		else if ((StringUtil.equalsIgnoreCase(dbType, "UNSIGNED INT")) || (StringUtil.equalsIgnoreCase(dbType, "UNSIGNED INTEGER")))
			return true;
		else if (StringUtil.equalsIgnoreCase(dbType, "TINYINT"))
			return true;
		else
			return false;
	}
}
