package JaldeVia;

/**
 * The service a connection talks to.
 */
public class ServerInfo
{
    private final String url;

    public ServerInfo(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }
}
