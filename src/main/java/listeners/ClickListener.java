/*
 * Handles clicks on several screens, chosen by kind. Kind 5 fills the longitude and latitude
 * fields with the last known location, preferring GPS over the network provider. Before that it
 * requests fine location permission if it is missing. Kind 6 closes the activity. Every other kind
 * sets the shared download cancel flag and closes the activity. DownloadClickListener clears that
 * flag before each new download.
 */
package listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vnapps.nextplayer.R;

import app.download.DownloadControl;

/**
 * Click listener of the hlibs screens: 5 fills AddCustomLocationDialog's longitude and latitude from
 * the device's last known location, 6 closes DatabaseFailed, 7 and 8 cancel the running download and
 * close DialogDownloadAPK / GetUpdate.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 5: {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission it only asks, with request code 0; the fields stay
                    // empty until the user clicks again after granting it.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                    break;
                }
                LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // The GPS fix is tried first and the network fix is the fallback; when both are
                // null the fields are left unchanged.
                Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null)
                    location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    ((EditText) activity.findViewById(R.id.hn_editext_longitude)).setText(String.valueOf(location.getLongitude()));
                    ((EditText) activity.findViewById(R.id.hn_editext_latitude)).setText(String.valueOf(location.getLatitude()));
                }
                break;
            }
            case 6:
                activity.finish();
                break;
            default:
                // Kinds 7, 8 and any other unlisted kind end up here; the flag is static and
                // shared with the running download.
                DownloadControl.cancelled = true;
                activity.finish();
                break;
        }
    }
}
