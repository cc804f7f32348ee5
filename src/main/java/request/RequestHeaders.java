package request;

import app.download.FailureCallback;

/**
 * Receives a request's response body.
 */
public interface RequestHeaders extends FailureCallback {
}
