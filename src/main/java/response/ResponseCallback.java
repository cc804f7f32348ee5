package response;

import app.download.FailureCallback;

/**
 * Receives a request's failures.
 */
public interface ResponseCallback extends FailureCallback {
}
