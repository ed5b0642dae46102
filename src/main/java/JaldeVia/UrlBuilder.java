package JaldeVia;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a URL: scheme and host, path segments, query parameters (names and values encoded).
 */
public class UrlBuilder
{
    private String scheme;
    private String host;
    private final List<String> basePath = new ArrayList<String>();
    private final List<String> path = new ArrayList<String>();
    private final List<KeyValue> query = new ArrayList<KeyValue>();

    public UrlBuilder(String url)
    {
        java.net.URI uri = java.net.URI.create(url);
        scheme = uri.getScheme();
        host = uri.getRawAuthority();
        setPath(uri.getRawPath());
        basePath.addAll(path);
        path.clear();
    }

    protected UrlBuilder(UrlBuilder other)
    {
        scheme = other.scheme;
        host = other.host;
        basePath.addAll(other.basePath);
        path.addAll(other.path);
        query.addAll(other.query);
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    /** Drops the path, the root URL's too. */
    public void resetPath()
    {
        basePath.clear();
        path.clear();
    }

    /** Sets the path under the root URL's, given as raw text ("meta/bases"). */
    public void setPath(String rawPath)
    {
        path.clear();
        for (String s : StringUtil.split(rawPath, false, "/", false))
        {
            path.add(s);
        }
    }

    public UrlBuilder appendPath(String segment)
    {
        path.add(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        return this;
    }

    public UrlBuilder appendPaths(String[] segments)
    {
        for (String s : segments)
        {
            appendPath(s);
        }
        return this;
    }

    public UrlBuilder addPath(String[] segments)
    {
        return appendPaths(segments);
    }

    public UrlBuilder addQueryParam(String name, String value)
    {
        query.add(new KeyValue(name, value));
        return this;
    }

    public UrlBuilder addQuery(String name, String value)
    {
        return addQueryParam(name, value);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(scheme).append("://").append(host);
        List<String> all = new ArrayList<String>(basePath);
        all.addAll(path);
        for (String s : all)
        {
            sb.append('/').append(s);
        }
        for (int i = 0; i < query.size(); i++)
        {
            sb.append(i == 0 ? '?' : '&').append(URLEncoder.encode(query.get(i).getKey(), StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(query.get(i).getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
