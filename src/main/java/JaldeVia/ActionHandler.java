package JaldeVia;

/**
 * A procedure handler that answers a call (AttachmentDownloader).
 */
public interface ActionHandler {
  void handle(RequestContext context) throws ProviderException;

  String getName();
}
