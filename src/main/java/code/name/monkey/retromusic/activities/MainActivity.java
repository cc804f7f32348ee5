/*
 * Main screen: wires the play/pause button, binds MusicService through a MusicServiceConnection
 * built around a ProgressHandler, and asks for permission to read audio. Progress reports arrive
 * in onProgress, which updates the bar and the button's label. Menu choices put another fragment
 * in the folders container on the back stack, and the folders fragment is looked up by its tag.
 * onDestroy drops pending progress messages before unbinding.
 */
package code.name.monkey.retromusic.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.playback.MusicPlayer;
import app.playback.MusicServiceConnection;
import app.playback.PlaybackClickListener;
import app.playback.ProgressCallback;
import app.playback.ProgressHandler;
import app.snackbar.ClickStateView;

import code.name.monkey.retromusic.fragments.backup.BackupFragment;
import code.name.monkey.retromusic.fragments.folder.FoldersFragment;
import code.name.monkey.retromusic.fragments.playlists.PlaylistsFragment;
import code.name.monkey.retromusic.service.MusicService;

import com.vnapps.nextplayer.R;

import connection.ServiceCallback;

import miveren.hlibs.android.activity.SettingActivity;

/**
 * The launcher: the folders, a play/pause control and the progress of what plays. Its menu shows the
 * backup or the folder's playlists in place of the folders, or opens the settings.
 */
public class MainActivity extends AppCompatActivity implements ProgressCallback {
    public ProgressHandler progressHandler;
    public MusicServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.playPause).setOnClickListener(new PlaybackClickListener());
        // The handler is given this activity, which implements ProgressCallback through onProgress
        // below.
        this.progressHandler = new ProgressHandler(this);
        this.connection = new MusicServiceConnection(new ServiceCallback(this.progressHandler));
        // BIND_AUTO_CREATE creates the service if needed; the binding lasts until onDestroy
        // unbinds it.
        bindService(new Intent(this, MusicService.class), this.connection, BIND_AUTO_CREATE);
        // From API 33 reading audio needs READ_MEDIA_AUDIO; earlier versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The retry action in onRequestPermissionsResult uses the same request code 1 again.
            ActivityCompat.requestPermissions(this, new String[] {permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denied first result shows the retry bar; an empty result array falls through to
        // the reload below, just as a grant does.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ClickStateView bar = new ClickStateView(this);
            bar.message.setText(R.string.music_permission_needed);
            // The action asks again for the same permissions with the same code, so its outcome
            // comes back to this method.
            bar.setAction(getString(R.string.music_ask_again), v -> ActivityCompat.requestPermissions(this, permissions, 1));
            ((ViewGroup) findViewById(R.id.playPause).getParent()).addView(bar, 0);
            return;
        }
        FoldersFragment folders = folders();
        // After a grant the active folder is opened again; with no active folder nothing is
        // reloaded.
        if (folders.breadCrumbs.active != null) {
            folders.navigateTo(folders.breadCrumbs.active, false);
        }
    }

    /** The folders, also while another screen stands in their place. */
    public FoldersFragment folders() {
        return (FoldersFragment) getSupportFragmentManager().findFragmentByTag("folders");
    }

    /** Shows fragment in place of the folders; Back returns to them. */
    public void show(Fragment fragment) {
        // Each call adds its own back stack entry, so opening the backup and then the playlists
        // takes two presses of Back to reach the folders.
        getSupportFragmentManager().beginTransaction().replace(R.id.folders, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_backup) {
            show(new BackupFragment());
        } else if (id == R.id.action_playlists && folders().breadCrumbs.active != null) {
            PlaylistsFragment playlists = new PlaylistsFragment();
            // An empty Bundle is set first so that requireArguments succeeds; the folder path is
            // then put into it before the fragment is shown.
            playlists.setArguments(new Bundle());
            playlists.requireArguments().putString(PlaylistsFragment.EXTRA_FOLDER, folders().breadCrumbs.active.file.getPath());
            show(playlists);
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onProgress(int progress, int total) {
        ProgressBar bar = findViewById(R.id.progress);
        // The max is set before the progress because setProgress clamps to the current max; e.g.
        // 90 of 120 would be cut to 100 under an old max of 100.
        bar.setMax(total);
        bar.setProgress(progress);
        ((Button) findViewById(R.id.playPause)).setText(MusicPlayer.isPlaying() ? R.string.music_pause : R.string.music_play);
    }

    @Override
    protected void onDestroy() {
        // Queued messages with code 1 are dropped first, so none of them runs against the activity
        // after it is destroyed.
        this.progressHandler.removeMessages(1);
        unbindService(this.connection);
        super.onDestroy();
    }
}
