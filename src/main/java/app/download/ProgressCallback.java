package app.download;

/**
 * Use this callback to notify some progress and is used with {@link Object} data types
 */
public interface ProgressCallback {

    /**
     * Progress event
     */
    void onProgress(Object progressPercentage, Object currentSize, Object totalSize);
}
