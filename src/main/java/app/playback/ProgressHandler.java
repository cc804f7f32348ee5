/*
 * Polls playback progress on the main thread. Each message with what 1 reports position and
 * duration to the callback, then reposts itself after a delay worked out from the playback state.
 * scheduleUpdates starts the loop, and because both paths remove pending what-1 messages first, at
 * most one update is ever queued.
 */
package app.playback;

import checks.NullChecks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import code.name.monkey.retromusic.service.MusicService;

public final class ProgressHandler extends Handler {
    /**
     * Base interval while playback is active; the next delay is aligned to multiples of it.
     */
    public final int activeDelayMs;
    /**
     * Delay used once playback is paused and a duration has been seen.
     */
    public final int idleDelayMs;
    public final ProgressCallback callback;
    public boolean running;

    public ProgressHandler(ProgressCallback progressCallback) {
        super(Looper.getMainLooper());
        this.running = true;
        NullChecks.requireParameter("callback", progressCallback);
        this.callback = progressCallback;
        this.activeDelayMs = 500;
        this.idleDelayMs = 500;
    }

    public ProgressHandler(ProgressCallback progressCallback, int variant) {
        super(Looper.getMainLooper());
        this.running = true;
        NullChecks.requireParameter("callback", progressCallback);
        this.callback = progressCallback;
        this.activeDelayMs = 500;
        this.idleDelayMs = 1000;
    }

    public final int computeNextDelay() {
        MusicService musicService = MusicPlayer.service;
        // Without a bound service the position is taken as -1.
        int position = musicService != null ? musicService.getPosition() : -1;
        int duration = MusicPlayer.getDuration();
        // Once a positive duration is known, running is cleared and the callback gets the
        // position. With no duration yet, nothing is reported.
        if (duration > 0) {
            this.running = false;
            ProgressCallback progressCallback = this.callback;
            if (progressCallback != null) {
                progressCallback.onProgress(position, duration);
            }
        }
        // The idle delay applies only when playback is paused and running is already cleared;
        // before that, the active path keeps polling.
        if (!MusicPlayer.isPlaying() && !this.running) {
            return this.idleDelayMs;
        }
        // Aligns the next update with the next whole interval of the playback position
        int interval = this.activeDelayMs;
        // For example, position 1230 with interval 500 gives 500 - 230 = 270 ms, and position 1490
        // would give 10, which is raised to the 20 ms floor.
        return Math.max(20, interval - (position % interval));
    }

    public final void scheduleUpdates() {
        long computeNextDelay = computeNextDelay();
        Message obtainMessage = obtainMessage(1);
        NullChecks.requireExpression("obtainMessage(...)", obtainMessage);
        removeMessages(1);
        sendMessageDelayed(obtainMessage, computeNextDelay);
    }

    @Override
    public final void handleMessage(Message message) {
        NullChecks.requireParameter("msg", message);
        super.handleMessage(message);
        // Other message codes are passed through without rescheduling, so only what 1 keeps the
        // loop alive.
        if (message.what == 1) {
            long computeNextDelay = computeNextDelay();
            Message obtainMessage = obtainMessage(1);
            NullChecks.requireExpression("obtainMessage(...)", obtainMessage);
            removeMessages(1);
            sendMessageDelayed(obtainMessage, computeNextDelay);
        }
    }
}
