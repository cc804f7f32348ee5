/*
 * Shows the failure state of an update download: step 0 reposts the same task with step 1 on the
 * UI thread, and step 1 makes the update button visible, relabels it with the resume text and
 * shows a long toast.
 */
package app.activitytasks;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.vnapps.nextplayer.R;

import miveren.hlibs.android.update.GetUpdate;

public final class DownloadFailedTask implements Runnable
{
    public final int step;
    public final GetUpdate activity;

    public DownloadFailedTask(GetUpdate activity, int step)
    {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch (step)
        {
            case 0:
            {
                // Lets a background thread start the task, since the view and toast work below
                // must run on the UI thread.
                activity.runOnUiThread(new DownloadFailedTask(activity, 1));
                break;
            }
            default:
            {
                Button updateButton = activity.findViewById(R.id.btnUpdate);
                updateButton.setVisibility(View.VISIBLE);

                updateButton.setText(R.string.hnresume);

                Toast.makeText(activity, R.string.hn_download_failed, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
