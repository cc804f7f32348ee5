/*
 * Starts the progress handler's scheduled updates when the service connects and stops them on
 * disconnect.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.playback.ProgressHandler;

/**
 * Polls the progress while the music service is connected.
 */
public final class ServiceCallback implements ServiceConnection {
    public final ProgressHandler progressHandler;

    public ServiceCallback(ProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.progressHandler.scheduleUpdates();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Drops queued messages whose what is 1, so updates no longer arrive while the service is
        // gone.
        this.progressHandler.removeMessages(1);
    }
}
