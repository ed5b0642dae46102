package JaldeVia;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request: method, URL, headers and body; where the response body goes (an output stream),
 * if not to a response handler. AttachmentRequest is the same thing.
 */
public class HttpRequest
{
    /** The one setting that points the Airtable hosts at another server (the stand-in): a base URL. */
    public static final String SERVER_PROPERTY = "JaldeVia.airtable.server";

    private String method;
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String body;
    private InputStream bodyStream;
    private OutputStream outputStream;

    public HttpRequest()
    {
        setFormat(DataFormat.JSON);
    }

    /** The method set, else POST when there is a body and GET when not. */
    public String getMethod()
    {
        return method != null ? method : body != null || bodyStream != null ? "POST" : "GET";
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * The URL that is really called: an Airtable host (*.airtable.com) goes to the server that
     * SERVER_PROPERTY names, as its first path segment (https://api.airtable.com/v0/x -> {server}/api.airtable.com/v0/x).
     */
    public String getTargetUrl()
    {
        String server = System.getProperty(SERVER_PROPERTY);
        if (StringUtil.isNullOrEmpty(server) || url == null)
            return url;
        java.net.URI uri = java.net.URI.create(url);
        String host = uri.getHost();
        if (host == null || !(host.equals("airtable.com") || host.endsWith(".airtable.com")))
            return url;
        return server.replaceAll("/+$", "") + "/" + host + url.substring(url.indexOf(host) + host.length());
    }

    public void setHeader(String name, String value)
    {
        headers.put(name, value);
    }

    public String getHeader(String name)
    {
        return headers.get(name);
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public void setContentType(String contentType)
    {
        setHeader("Content-Type", contentType);
    }

    public void setFormat(DataFormat format)
    {
        setContentType(format.getContentType());
        setHeader("Accept", format.getContentType());
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public InputStream getBodyStream()
    {
        return bodyStream;
    }

    public void setBodyStream(InputStream bodyStream)
    {
        this.bodyStream = bodyStream;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }
}
