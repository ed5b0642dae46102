package JaldeVia;

/**
 * Receives progress notifications.
 */
public interface ProgressListener {
    /**
     * Called when progress is reported.
     *
     * @param bytesDone The progress value.
     */
    void notifyProgress(int totalBytes, int bytesDone, boolean[] proceed);

}
