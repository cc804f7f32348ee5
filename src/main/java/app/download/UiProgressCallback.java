package app.download;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import app.activitytasks.DownloadProgressTask;
import miveren.hlibs.android.update.GetUpdate;

/**
 * GetUpdate's download progress: each report is shown on the UI thread by a DownloadProgressTask,
 * which installs the file at path once it is complete. kind tells the caller: 1 the HTTP download
 * (ClickHandler flag 6), 2 the HTTPS one (the Update button); both report alike.
 */
public final class UiProgressCallback implements ProgressCallback {
    public final GetUpdate activity;
    public final ProgressBar bar;
    public final AppCompatTextView sizeText;
    public final String path;
    public final int kind;

    public UiProgressCallback(GetUpdate activity, ProgressBar bar, AppCompatTextView sizeText, String path, int kind) {
        this.activity = activity;
        this.bar = bar;
        this.sizeText = sizeText;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void onProgress(Object progressPercentage, Object currentSize, Object totalSize) {
        activity.runOnUiThread(new DownloadProgressTask(bar, sizeText, activity, (Boolean) totalSize,
                (Integer) progressPercentage, (Long) currentSize, path));
    }
}
