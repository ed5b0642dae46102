package JaldeVia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Runs HTTP requests: a request built by the driver (HttpConnector(HttpRequest)), and the
 * connector flow that DriveConnector extends (HttpConnector(keyProvider, accessToken)).
 */
public class HttpConnector
{
    // ---- the request runner (HttpConnector(HttpRequest)) ----
    protected HttpRequest request;
    private JsonResponseHandler responseHandler;
    private String[] errorPaths = new String[0];
    private java.io.OutputStream output;
    private int statusCode;

    public HttpConnector(HttpRequest request)
    {
        this.request = request;
    }

    public void setResponseHandler(JsonResponseHandler responseHandler)
    {
        this.responseHandler = responseHandler;
    }

    public void setBody(String body)
    {
        request.setBody(body);
    }

    /** The paths of the error's text in an error response ("/json/error/type"...). */
    public void setErrorPaths(String[] errorPaths)
    {
        this.errorPaths = errorPaths;
    }

    /** Where the response body goes, when the request has no output stream of its own. */
    public void setOutput(java.io.OutputStream output)
    {
        this.output = output;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    /**
     * Sends the request. The response body goes to the request's output stream (or setOutput's),
     * else to the response handler, and is returned as text. A status of 400 or more fails with
     * the status as the error's code and the server's error message.
     */
    public String execute() throws DataException
    {
        java.net.http.HttpRequest.BodyPublisher body = request.getBodyStream() != null
            ? java.net.http.HttpRequest.BodyPublishers.ofInputStream(request::getBodyStream)
            : request.getBody() != null ? java.net.http.HttpRequest.BodyPublishers.ofString(request.getBody())
            : java.net.http.HttpRequest.BodyPublishers.noBody();
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(java.net.URI.create(request.getTargetUrl()))
            .method(request.getMethod(), body);
        for (java.util.Map.Entry<String, String> h : request.getHeaders().entrySet())
        {
            builder.header(h.getKey(), h.getValue());
        }
        try
        {
            java.net.http.HttpResponse<java.io.InputStream> response = java.net.http.HttpClient.newBuilder()
                .followRedirects(java.net.http.HttpClient.Redirect.NORMAL).build()
                .send(builder.build(), java.net.http.HttpResponse.BodyHandlers.ofInputStream());
            statusCode = response.statusCode();
            java.io.OutputStream out = request.getOutputStream() != null ? request.getOutputStream() : output;
            try (java.io.InputStream in = response.body())
            {
                if (statusCode < HttpURLConnection.HTTP_BAD_REQUEST && out != null)
                {
                    in.transferTo(out);
                    return null;
                }
                String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    throw new DriverException(statusCode, "[" + statusCode + "] " + JsonResponseParser.errorMessage(text, errorPaths));
                }
                if (responseHandler != null)
                {
                    responseHandler.handle(text);
                }
                return text;
            }
        }
        catch (java.io.IOException | InterruptedException ex)
        {
            throw new DriverException("Request to " + request.getUrl() + " failed: " + StringUtil.getMessage(ex), ex);
        }
    }

    public void close()
    {
        output = null;
    }

    // ---- the connector flow that DriveConnector extends (HttpConnector(keyProvider, accessToken)) ----
    /** Request kinds for send/sendData, indexes of METHODS (DriveConnector sends upload chunks as 5). */
    public static final int GET = 0, POST = 1, PUT = 5;
    private static final String[] METHODS = {"GET", "POST", "HEAD", "DELETE", "OPTIONS", "PUT"};
    protected boolean initialized;
    protected boolean persistentConnection;
    protected long uploadOffset;
    protected final TextBuffer range = new TextBuffer();
    /** The query parameters of the next request (QueryParam). */
    protected final Vector requestParams = new Vector();
    protected JsonDocument jsonParser;
    private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final TextBuffer responseText = new TextBuffer();
    private String authorization = "";
    private String url = "";
    private String contentType = "";
    private String extraHeaders = "";
    private String statusLine = "";
    private byte[] postData = new byte[0];
    private HttpURLConnection connection;

    public HttpConnector(Object keyProvider, Object accessToken)
    {
        initialized = true;
    }

    /** Sets the Authorization header's value. */
    public void setAuthorization(String authorization)
    {
        this.authorization = authorization == null ? "" : authorization;
    }

    public String getAuthorization()
    {
        return authorization;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /** The byte range of a download ("first-last"). */
    public void setRange(String newRange)
    {
        range.setValue(newRange);
    }

    /** Restores the defaults: no settings, authorization, range or pending request. */
    public void reset()
    {
        settings.clear();
        authorization = "";
        range.clear();
        uploadOffset = 0;
        clearRequest();
        endRequest();
    }

    /** Reads ("Name", "Name[index]") or writes ("Name=value") a config setting through getProperty. */
    public String config(String setting)
    {
        return getProperty(new PropertyRequest(setting));
    }

    /** Config settings that no subclass knows are kept by name. */
    protected String getProperty(PropertyRequest property)
    {
        if (property.isGet())
        {
            return settings.getOrDefault(property.getName(), "");
        }
        settings.put(property.getName(), property.getString());
        return "";
    }

    public void addQueryParam(String name, String value)
    {
        requestParams.add(new QueryParam(name, value));
    }

    protected void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    /** Headers of the next request, as "Name: value" lines. */
    protected void setExtraHeaders(String headers)
    {
        extraHeaders = headers;
    }

    protected void setPostData(byte[] data, int offset, int length)
    {
        postData = java.util.Arrays.copyOfRange(data, offset, offset + length);
    }

    /** Sends data to the resource (a URL) and ends the request. */
    protected void sendData(String resource, int method, byte[] data, int dataLength, boolean isUpload)
    {
        setUrl(resource);
        setPostData(data, 0, dataLength < 0 ? data.length : dataLength);
        try
        {
            send(method, isUpload);
        }
        finally
        {
            closeConnection();
            clearRequest();
            endRequest();
        }
    }

    /**
     * Sends the request to the URL. A status of 400 or more goes to handleError with the response;
     * any status from 300 on fails with the status as the error's code.
     */
    protected void send(int method, boolean isUpload)
    {
        statusLine = "";
        responseHeaders.clear();
        responseText.clear();
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(METHODS[method]);
            if (!authorization.isEmpty())
            {
                connection.setRequestProperty("Authorization", authorization);
            }
            for (String line : extraHeaders.split("\r\n"))
            {
                int colon = line.indexOf(':');
                // the transport sends Content-Length from the body itself
                if (colon > 0 && !line.substring(0, colon).trim().equalsIgnoreCase("Content-Length"))
                {
                    connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            if (method == POST || method == PUT)
            {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", isUpload ? "application/octet-stream" : contentType);
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(postData);
                }
            }
            statusCode = connection.getResponseCode();
            statusLine = connection.getHeaderField(0);
            connection.getHeaderFields().forEach((name, values) -> {
                if (name != null) responseHeaders.put(name, values.get(0));
            });
            InputStream in = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            if (in != null)
            {
                try (in)
                {
                    responseText.setValue(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        catch (IOException ex)
        {
            throw new ConnectorException(0, "Request to " + url + " failed: " + StringUtil.getMessage(ex));
        }
        if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST)
        {
            handleError(responseText);
        }
        if (statusCode >= HttpURLConnection.HTTP_MULT_CHOICE)
        {
            throw new ConnectorException(statusCode, statusLine);
        }
    }

    /** Called with the response of a status of 400 or more; may fail with a finer error. */
    protected void handleError(TextBuffer response)
    {
    }

    /** Sends data in chunks of chunkSize through uploadChunk, each from uploadOffset on, telling notifyProgress. */
    protected void uploadChunks(byte[] data, int chunkSize)
    {
        boolean[] proceed = {true};
        uploadOffset = 0;
        while (uploadOffset < data.length)
        {
            notifyProgress(data.length, (int) uploadOffset, proceed);
            if (!proceed[0])
            {
                throw new ConnectorException(0, "The upload was cancelled.");
            }
            ByteBlock chunk = new ByteBlock();
            chunk.write(data, (int) uploadOffset, (int) Math.min(chunkSize, data.length - uploadOffset));
            uploadChunk(chunk, data.length);
        }
        notifyProgress(data.length, data.length, proceed);
    }

    /** Sends one chunk of an upload of totalSize bytes to the URL. */
    protected void uploadChunk(ByteBlock chunk, long totalSize)
    {
        sendData(url, PUT, chunk.getBytes(), chunk.length(), true);
        uploadOffset += chunk.length();
    }

    /** Told how far an upload is; setting proceed[0] to false cancels it. */
    public void notifyProgress(int totalBytes, int bytesDone, boolean[] proceed)
    {
    }

    /** Ends a request: its extra headers are dropped. */
    protected void endRequest()
    {
        extraHeaders = "";
    }

    /** Drops the query parameters and the data of the request. */
    protected void clearRequest()
    {
        requestParams.clear();
        postData = new byte[0];
    }

    protected void closeConnection()
    {
        if (connection != null)
        {
            connection.disconnect();
            connection = null;
        }
    }

    protected String getStatusLine()
    {
        return statusLine;
    }

    protected String getResponseHeader(String name)
    {
        return responseHeaders.getOrDefault(name, "");
    }

    protected String getResponseText()
    {
        return responseText.getValue();
    }

    protected void prepareJsonParser()
    {
        jsonParser = new JsonDocument();
    }

    /** Compares query parameter names (exactly). */
    protected static int compareKeys(String a, String b)
    {
        return a.compareTo(b);
    }

    /** Compares setting values, ignoring case. */
    protected static int compareValues(String a, String b)
    {
        return a.compareToIgnoreCase(b);
    }

    protected static int lengthOf(String value)
    {
        return value == null ? 0 : value.length();
    }

    /** Adds the parts of text between the delimiters to parts. */
    protected static void split(String text, String delimiter, StringList parts)
    {
        parts.addAll(java.util.Arrays.asList(text.split(java.util.regex.Pattern.quote(delimiter), -1)));
    }

}
