package code.name.monkey.retromusic.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.playback.MusicPlayer;
import app.playback.MusicServiceConnection;
import app.playback.PlaybackClickListener;
import app.playback.ProgressCallback;
import app.playback.ProgressHandler;

import code.name.monkey.retromusic.fragments.folder.FoldersFragment;
import code.name.monkey.retromusic.service.MusicService;

import com.vnapps.nextplayer.R;

import connection.ServiceCallback;

/**
 * The launcher: the folders, a play/pause control and the progress of what plays.
 */
public class MainActivity extends AppCompatActivity implements ProgressCallback {
    public ProgressHandler progressHandler;
    public MusicServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.playPause).setOnClickListener(new PlaybackClickListener());
        this.progressHandler = new ProgressHandler(this);
        this.connection = new MusicServiceConnection(new ServiceCallback(this.progressHandler));
        bindService(new Intent(this, MusicService.class), this.connection, BIND_AUTO_CREATE);
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FoldersFragment folders = (FoldersFragment) getSupportFragmentManager().findFragmentById(R.id.folders);
        if (folders.breadCrumbs.active != null) {
            folders.navigateTo(folders.breadCrumbs.active, false);
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        ProgressBar bar = findViewById(R.id.progress);
        bar.setMax(total);
        bar.setProgress(progress);
        ((Button) findViewById(R.id.playPause)).setText(MusicPlayer.isPlaying() ? R.string.music_pause : R.string.music_play);
    }

    @Override
    protected void onDestroy() {
        this.progressHandler.removeMessages(1);
        unbindService(this.connection);
        super.onDestroy();
    }
}
