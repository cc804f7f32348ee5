/*
 * Applies one progress report of an update download to the screen and, once progress reaches 100,
 * moves the downloaded file and posts its install. The bar switches between determinate and
 * indeterminate only on a report with progress 0, so later reports just set the value.
 * StorageHelper.storageMode picks the target: mode 0 moves the file to the storage directory as
 * download.apk and installs with mode 1, while any other mode uses a FilePathBuilder path and mode
 * 2.
 */
package app.activitytasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import miveren.hlibs.android.update.GetUpdate;

import formatting.SizeFormatter;

import storage.StorageHelper;

import java.io.File;

import paths.FilePathBuilder;

public final class DownloadProgressTask implements Runnable
{
    public final GetUpdate activity;
    /**
     * These boxed fields are unboxed in run, so a null determinate, progress or totalBytes throws
     * NullPointerException.
     */
    public final Boolean determinate;
    public final Integer progress;
    public final ProgressBar progressBar;
    public final Long totalBytes;
    public final AppCompatTextView sizeText;
    public final String filePath;

    public DownloadProgressTask(ProgressBar progressBar, AppCompatTextView sizeText, GetUpdate activity, Boolean determinate, Integer progress, Long totalBytes, String filePath)
    {
        this.activity = activity;
        this.determinate = determinate;
        this.progress = progress;
        this.progressBar = progressBar;
        this.totalBytes = totalBytes;
        this.sizeText = sizeText;
        this.filePath = filePath;
    }

    @Override
    public final void run()
    {
        if (determinate)
        {
            if (progress == 0)
                progressBar.setIndeterminate(false);

            progressBar.setProgress(progress);
        }
        else
        {
            if (progress == 0)
                progressBar.setIndeterminate(true);
        }

        // A total of 0 leaves the size text unchanged.
        if (totalBytes != 0)
        {
            String totalSize = SizeFormatter.format(totalBytes);
            sizeText.setText(totalSize);
        }

        if (progress == 100)
        {
            File src = new File(filePath);
            if (src.exists())
            {
                if (StorageHelper.storageMode(activity) == 0)
                {
                    File dest = new File(StorageHelper.storageDir(activity) + "/download.apk");
                    // File.renameTo can fail, for example across file systems; the install then
                    // uses the file where it was written.
                    if (!src.renameTo(dest))
                    {
                        Log.w(activity.getPackageName(), "Move failed!");
                        // install the download where it is
                        dest = src;
                    }

                    // Posting to the main looper runs the install after the current message
                    // finishes rather than inside it.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new InstallFileTask(activity, dest, 1);
                    mainHandler.post(myRunnable);
                }
                else
                {
                    File dest = new File(new FilePathBuilder(activity, 19).resolve("download") + ".apk");
                    if (!src.renameTo(dest))
                    {
                        Log.w(activity.getPackageName(), "Move failed!");
                        // install the download where it is
                        dest = src;
                    }

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new InstallFileTask(activity, dest, 2);
                    mainHandler.post(myRunnable);
                }
            }
        }
    }
}
