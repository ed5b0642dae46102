package JaldeVia;

/**
 * Authenticates requests: initialize checks the credentials and collects the properties that the
 * connection passes on (addProperties); authorize then sends the token as "Authorization: Bearer".
 * OAUTH2 sends the OAuthAccessToken, BASIC the Token property.
 */
public abstract class BaseAuthenticator
{
    public enum AuthType
    {
        BASIC,
        OAUTH2
    }

    protected AuthType authType = AuthType.BASIC;
    protected PropertyBag properties;
    protected boolean credentialsOptional;
    protected ServerInfo server;
    private final PropertyBag settings = new PropertyBag();

    public void initialize(ServerInfo server, ConnectionInfo connectionInfo, OperationInfo metaInfo) throws EngineException
    {
        this.server = server;
        this.properties = connectionInfo;
        checkCredentials();
        addProperties();
    }

    /** OAuth needs OAuthClientId and OAuthClientSecret, unless the credentials are optional. */
    public void checkCredentials() throws EngineException
    {
        if (authType == AuthType.OAUTH2 && !credentialsOptional
            && (StringUtil.isNullOrEmpty(properties.get("oauthclientid")) || StringUtil.isNullOrEmpty(properties.get("oauthclientsecret"))))
        {
            throw new EngineException("OAuthClientId and OAuthClientSecret must both be set.");
        }
    }

    public abstract void addProperties() throws EngineException;

    protected void addProperty(String name)
    {
        addProperty(name, false);
    }

    protected void addProperty(String name, boolean required)
    {
        addProperty(name, required, null, false, properties.get(name), false);
    }

    protected void addProperty(String name, boolean required, String defaultValue, boolean hidden, String value, boolean inherited)
    {
        settings.set(name, StringUtil.defaultIfEmpty(value, defaultValue));
    }

    public PropertyBag getSettings()
    {
        return settings;
    }

    public void authorize(HttpRequest request)
    {
        String token = settings.get(authType == AuthType.OAUTH2 ? "oauthaccesstoken" : "Token");
        if (!StringUtil.isNullOrEmpty(token))
        {
            request.setHeader("Authorization", "Bearer " + token);
        }
    }
}
