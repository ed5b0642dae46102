package JaldeVia;

/**
 * The root URL of a REST API, copied for each request that is built on it.
 */
public class ApiClient extends UrlBuilder
{
    public ApiClient(String url)
    {
        super(url);
    }

    private ApiClient(ApiClient other)
    {
        super(other);
    }

    public ApiClient copy()
    {
        return new ApiClient(this);
    }

    public UrlBuilder buildPath(String[] segments)
    {
        return copy().appendPaths(segments);
    }
}
