package code.name.monkey.retromusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import servicebinder.MusicBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's playback engine (the music service and its media player). It plays nothing
 * aloud: it keeps a queue of opened files and the position from its own clock, each file lasting what
 * its size gives at 128 kbit/s (16 bytes a millisecond); at a file's end it goes on with the next one.
 */
public class MusicService extends Service {
    public final List<File> queue = new ArrayList<>();
    public int queueIndex;
    public boolean playing;
    /** The position when playback last started or paused, and the clock's time then. */
    public int startPosition;
    public long startTime;

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder(this);
    }

    public void openQueue(List<File> files) {
        this.queue.clear();
        this.queue.addAll(files);
        this.queueIndex = 0;
        this.startPosition = 0;
        this.playing = false;
        play();
    }

    public void play() {
        if (this.playing || this.queue.isEmpty()) {
            return;
        }
        if (this.startPosition >= getDuration()) {
            this.startPosition = 0;
        }
        this.startTime = SystemClock.elapsedRealtime();
        this.playing = true;
    }

    public void pause() {
        if (this.playing) {
            this.startPosition = getPosition();
            this.playing = false;
        }
    }

    public boolean isPlaying() {
        advance();
        return this.playing;
    }

    /**
     * The current file's duration in ms, -1 when nothing is opened.
     */
    public int getDuration() {
        return this.queue.isEmpty() ? -1 : (int) Math.max(1, this.queue.get(this.queueIndex).length() / 16);
    }

    public int getPosition() {
        advance();
        return this.playing ? (int) (this.startPosition + SystemClock.elapsedRealtime() - this.startTime) : this.startPosition;
    }

    /**
     * Moves past every file that has played to its end; after the last one playback stops at its end.
     */
    private void advance() {
        while (this.playing) {
            int duration = getDuration();
            if (this.startPosition + SystemClock.elapsedRealtime() - this.startTime < duration) {
                return;
            }
            if (this.queueIndex + 1 >= this.queue.size()) {
                this.startPosition = duration;
                this.playing = false;
                return;
            }
            this.startTime += duration - this.startPosition;
            this.startPosition = 0;
            this.queueIndex++;
        }
    }
}
