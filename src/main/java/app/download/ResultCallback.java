package app.download;

/**
 * Callback delivering a result as two untyped values; each caller casts them as needed.
 */
public interface ResultCallback {
    void onResult(Object isSuccess, Object objects);
}
