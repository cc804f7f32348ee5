package app.playback;

import code.name.monkey.retromusic.service.MusicService;

import java.io.File;
import java.util.List;

/**
 * Playback controls for the whole app; each hands on to the bound service and does nothing while none
 * is bound.
 */
public final class MusicPlayer {
    public static MusicService service;

    private MusicPlayer() {
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static void play() {
        if (service != null) {
            service.play();
        }
    }

    public static void pause() {
        if (service != null) {
            service.pause();
        }
    }

    /**
     * The current file's duration in ms, -1 while no service is bound or nothing is opened.
     */
    public static int getDuration() {
        return service != null ? service.getDuration() : -1;
    }

    /**
     * Plays the files in order from the first.
     */
    public static void openQueue(List<File> files) {
        if (service != null) {
            service.openQueue(files);
        }
    }
}
