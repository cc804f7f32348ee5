package download;

import android.view.View;
import android.widget.ProgressBar;

import com.vnapps.nextplayer.R;

import java.io.File;

import app.download.DownloadControl;
import app.download.DownloadRunnable;
import app.download.ProgressCallback;
import miveren.hlibs.android.dialog.DialogDownloadAPK;
import paths.FilePathBuilder;

/**
 * DialogDownloadAPK's Update button: downloads url into the app's folder as fileName on a background
 * thread (DownloadRunnable with the given mode) and shows its progress through DownloadRunnable's
 * dialog mode, which opens the file when it is complete. A failed download shows the button again.
 */
public final class DownloadClickListener implements View.OnClickListener, ProgressCallback, Runnable {
    public final DialogDownloadAPK dialog;
    public final String fileName;
    public final String url;
    public final int mode;
    public File file;

    public DownloadClickListener(DialogDownloadAPK dialog, String fileName, String url, int mode) {
        this.dialog = dialog;
        this.fileName = fileName;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        file = new File(new FilePathBuilder(dialog, 19).resolve(fileName));
        DownloadControl.cancelled = false;
        new Thread(new DownloadRunnable(url, file.getPath(), null, this, this, mode)).start();
    }

    @Override
    public void onProgress(Object progressPercentage, Object currentSize, Object totalSize) {
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        dialog.runOnUiThread(new DownloadRunnable(dialog, totalSize, progressBar, progressPercentage, file, 2));
    }

    /** The download failed or was cancelled. */
    @Override
    public void run() {
        dialog.runOnUiThread(() -> dialog.findViewById(R.id.btnUpdate).setVisibility(View.VISIBLE));
    }
}
