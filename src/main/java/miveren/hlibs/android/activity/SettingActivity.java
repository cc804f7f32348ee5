package miveren.hlibs.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.vnapps.nextplayer.R;

import app.activitytasks.CheckedChangeDispatcher;
import app.activitytasks.MigrateDataTask;
import base.BaseActivity;
import storage.StorageHelper;
import tasks.TaskHandler;
import util.Utils;

public class SettingActivity extends BaseActivity implements TaskHandler {
    public CompoundButton uiModeDarkThemeCheck;
    public CompoundButton oledDarkThemeCheck;
    public CompoundButton externalStorageCheck;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hn_activity_setting);
        uiModeDarkThemeCheck = findViewById(R.id.uiModeDarkThemeCheck);
        oledDarkThemeCheck = findViewById(R.id.oledDarkThemeCheck);
        externalStorageCheck = findViewById(R.id.externalStorageCheck);

        // Checking the stored theme's box runs its dispatcher, which disables the other box
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt(Utils.THEME_MODE, 1);
        uiModeDarkThemeCheck.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 1));
        oledDarkThemeCheck.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 0));
        uiModeDarkThemeCheck.setChecked(theme == 3);
        oledDarkThemeCheck.setChecked(theme == 2);

        externalStorageCheck.setChecked(StorageHelper.storageMode(this) != 0);
        externalStorageCheck.setOnClickListener(v -> moveData());
    }

    /**
     * Moves the app's data from where it is now to the other storage, off the UI thread.
     */
    public void moveData() {
        int mode = StorageHelper.storageMode(this);
        String dir = StorageHelper.storageDir(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.hn_move_file));
        progressDialog.show();
        new Thread(new MigrateDataTask(this, mode, dir, mode == 0 ? 1 : 0, dir)).start();
    }

    /**
     * The end of a data move, on the UI thread: id is the storage mode the data went to.
     */
    @Override
    public void onTaskResult(Integer id, Boolean result) {
        progressDialog.dismiss();
        if (result)
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(StorageHelper.STORAGE_MODE, id).apply();
        externalStorageCheck.setChecked(StorageHelper.storageMode(this) != 0);
    }
}
