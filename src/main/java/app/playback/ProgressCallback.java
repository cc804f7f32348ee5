/*
 * Receives the current playback position and the total duration on each progress update.
 */
package app.playback;

public interface ProgressCallback {
    void onProgress(int progress, int total);
}
