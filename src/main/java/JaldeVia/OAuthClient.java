package JaldeVia;

/**
 * Authorizes requests with the OAuth access token that the caller gives ("Authorization: Bearer token").
 * There is no sign-in here: the token is used as it is given.
 */
public class OAuthClient {
    private String accessToken;
    private String authorizationUrl;
    private String tokenUrl;
    private String scope;
    private int grantType;

    public OAuthClient(Object keyProvider, Object accessToken, HttpConnector connector) {
        this.accessToken = accessToken == null ? "" : accessToken.toString();
    }

    public void setEndpoints(String authorizationUrl, String tokenUrl, String scope) {
        this.authorizationUrl = authorizationUrl;
        this.tokenUrl = tokenUrl;
        this.scope = scope;
    }

    /** The client's settings: the client itself. */
    public OAuthClient getSettings() {
        return this;
    }

    public void setGrantType(int grantType) {
        this.grantType = grantType;
    }

    public boolean isEnabled() {
        return !accessToken.isEmpty();
    }

    /** A given token carries no expiry. */
    public boolean isTokenExpired() {
        return false;
    }

    public void refreshToken(boolean force) {
        throw new ConnectorException(603, "The access token can't be refreshed: no sign-in is available.");
    }

    public String getAuthorization() {
        return "Bearer " + accessToken;
    }

    public boolean handles(PropertyRequest property) {
        return property.is("OAuthAccessToken");
    }

    public String getProperty(PropertyRequest property) {
        if (!property.is("OAuthAccessToken")) {
            return "";
        }
        if (property.isGet()) {
            return accessToken;
        }
        accessToken = property.getString();
        return "";
    }
}
