/*
 * Sets up connection authentication: initialize picks the auth type from the auth scheme and
 * operation name before the base class runs, checkCredentials makes credentials optional when
 * neither client id nor secret is given, and addProperties registers connection properties unless
 * the operation is an OAuth one.
 */
package JaldeVia;

/**
 * <p>Authenticates a connection to a server that supports OAuth.</p>
 *
 */
public class OAuthAuthenticator extends BaseAuthenticator {
	private String authScheme;
	private boolean oauthOperation;

  /** {@inheritDoc} */
	@Override
	public void initialize(ServerInfo server, ConnectionInfo connectionInfo, OperationInfo metaInfo) throws EngineException {
	  authScheme = getAuthScheme(connectionInfo);
	  oauthOperation = StringUtil.startsWith(metaInfo.get("operationName"), "OAuth", true);
	  // OAuth2 is chosen for the OAuthPKCE scheme, which is also the default, or for any operation
	  // whose name starts with OAuth, ignoring case; anything else is basic.
	  authType = StringUtil.equalsIgnoreCase("OAuthPKCE", authScheme) || oauthOperation ? BaseAuthenticator.AuthType.OAUTH2 : BaseAuthenticator.AuthType.BASIC;

		super.initialize(server, connectionInfo, metaInfo);
	}

  /** {@inheritDoc} */
  @Override
  public void checkCredentials() throws EngineException {
    boolean noneProvided = StringUtil.isNullOrEmpty(properties.get("oauthclientid"))
        && StringUtil.isNullOrEmpty(properties.get("oauthclientsecret"));
    if (noneProvided) {
      credentialsOptional = true;
    }

    super.checkCredentials();
  }

	/** {@inheritDoc} */
	@Override
	public void addProperties() throws EngineException {
	  if (oauthOperation) return;

	  addProperty("authscheme");
		addProperty("oauthaccesstoken", false);
		if (StringUtil.equalsIgnoreCase("PersonalAccessToken", authScheme)) {
      addProperty("Token", true, null, false, properties.get("oauthaccesstoken"), false);
		}

	  addProperty("UseSimpleNames");
	  addProperty("DisplayObjectIds");
		addProperty("schema");

		String pathDelimiter = properties.get("PathDelimiter");
		// PathDelimiter must be exactly one character; null, empty or longer values fail before
		// the remaining properties are added.
		if(pathDelimiter == null || pathDelimiter.length() != 1) {
		  throw ConnectionErrors.create("Value for PathDelimiter connection property is incorrect. \nPlease specify only one character.");
		}
		addProperty("PathDelimiter");
		addProperty("ValueDelimiter");
		addProperty("ArrayOutputFormat");
	}

	public static String getAuthScheme(ConnectionInfo connectionInfo) {
	  return StringUtil.defaultIfEmpty(connectionInfo.get("authscheme"), "OAuthPKCE");
	}
}
