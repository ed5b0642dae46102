package JaldeVia;

/**
 * A procedure handler run on a call (UploadAttachmentCommand).
 */
public interface OperationHandler {
    void execute(RequestContext ctx) throws OperationException;

    String getDefaultValue();
}
