package JaldeVia;

/**
 * Receives progress notifications.
 */
public interface ProgressListener {
    /**
     * Called when progress is reported.
     *
     * @param message The progress value.
     */
    void onProgress(int message);

}
