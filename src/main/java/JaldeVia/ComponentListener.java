package JaldeVia;

/**
 * Receives a component's errors.
 */
public interface ComponentListener
{
    void onError(int errorCode, String errorMessage);
}
