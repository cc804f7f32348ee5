/*
 * Hands a downloaded APK file to GetUpdate.installApk when run.
 */
package app.activitytasks;

import miveren.hlibs.android.update.GetUpdate;

import java.io.File;

public final class InstallFileTask implements Runnable {
    public final int mode;
    public final GetUpdate activity;
    public final File file;

    public InstallFileTask(GetUpdate activity, File file, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void run() {
        // Every mode makes the same call, so the value callers pass (1 or 2 from the download
        // progress task) changes nothing here.
        switch (mode) {
            case 0:{
                activity.installApk(file);
                break;
            }
            case 1:{
                activity.installApk(file);
                break;
            }
            default:{
                activity.installApk(file);
                break;
            }
        }
    }
}
