/*
 * Links the Android service binding to the shared MusicPlayer state. On connect it takes the
 * service from the binder, stores it in the static MusicPlayer.service and then forwards the call
 * to an optional delegate. On disconnect it forwards first and clears the field afterwards. The
 * binder must be a MusicBinder or the cast fails.
 */
package app.playback;

import checks.NullChecks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import connection.ServiceCallback;

import servicebinder.MusicBinder;

public final class MusicServiceConnection implements ServiceConnection {
    public final ServiceConnection delegate;

    public MusicServiceConnection(ServiceCallback serviceCallback) {
        this.delegate = serviceCallback;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        NullChecks.requireParameter("className", componentName);
        NullChecks.requireParameter("service", iBinder);
        MusicBinder musicBinder = (MusicBinder) iBinder;
        MusicPlayer.service = musicBinder.service;
        Log.e("", "MusicService.MusicBinder connected!");
        // The delegate runs after the static field is set, so it can already reach the service
        // through MusicPlayer.
        ServiceConnection serviceConnection = this.delegate;
        if (serviceConnection != null) {
            serviceConnection.onServiceConnected(componentName, iBinder);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        NullChecks.requireParameter("className", componentName);
        ServiceConnection serviceConnection = this.delegate;
        if (serviceConnection != null) {
            // The delegate is told before the field is cleared, so it can still reach the service
            // while it cleans up.
            serviceConnection.onServiceDisconnected(componentName);
        }
        Log.e("", "MusicService.MusicBinder disconnected!");
        MusicPlayer.service = null;
    }
}
