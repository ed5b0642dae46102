package JaldeVia;

/**
 * A request for an attachment or another file (see HttpRequest).
 */
public class AttachmentRequest extends HttpRequest
{
}
