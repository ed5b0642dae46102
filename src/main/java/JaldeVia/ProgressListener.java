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
    void notifyProgress(int totalBytes, int message, boolean[] proceed);

}
