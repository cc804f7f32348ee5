package app.download;

/**
 * Receives the outcome of a request: a message or a status code.
 */
public interface FailureCallback {
    void onResult(Object result);
}
