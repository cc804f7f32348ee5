/*
 * Sets the migration progress dialog's message to the move-file text followed by the name of the
 * file being moved; it is posted to the UI thread.
 */
package app.activitytasks;

import com.vnapps.nextplayer.R;

import miveren.hlibs.android.activity.SettingActivity;

public final class MoveFileStatusTask implements Runnable
{
    public final int step;
    public final SettingActivity activity;
    public final String fileName;

    public MoveFileStatusTask(SettingActivity activity, String fileName, int step)
    {
        this.step = step;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void run()
    {
        // step carries the migration pass (0 databases, 1 backup, 2 top-level files, 3 cache), but
        // every branch sets the same message.
        switch (step)
        {
            case 0: activity.progressDialog.setMessage(activity.getString(R.string.hn_move_file) +  fileName); break;
            case 1: activity.progressDialog.setMessage(activity.getString(R.string.hn_move_file) + fileName); break;
            case 2: activity.progressDialog.setMessage(activity.getString(R.string.hn_move_file) + fileName); break;
            default: activity.progressDialog.setMessage(activity.getString(R.string.hn_move_file) + fileName); break;
        }
    }
}
