package JaldeVia;

/**
 * The format of a request body and of the response it asks for.
 */
public enum DataFormat
{
    JSON("application/json"),
    CSV("text/csv");

    private final String contentType;

    DataFormat(String contentType)
    {
        this.contentType = contentType;
    }

    public String getContentType()
    {
        return contentType;
    }
}
