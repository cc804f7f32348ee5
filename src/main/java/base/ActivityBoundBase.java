package base;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity it works for only weakly, so it never keeps a finished activity alive.
 */
public class ActivityBoundBase {
    public final WeakReference<FragmentActivity> activityRef;

    public ActivityBoundBase(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
