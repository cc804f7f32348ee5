package servicebinder;

import android.os.Binder;

import code.name.monkey.retromusic.service.MusicService;

/**
 * What MusicService hands to the clients that bind it: the service itself.
 */
public final class MusicBinder extends Binder {
    public final MusicService service;

    public MusicBinder(MusicService service) {
        this.service = service;
    }
}
