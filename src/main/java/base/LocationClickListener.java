/*
 * Handles LocationPickerDialog's buttons, one instance per button, with kind choosing the action.
 * Results come back through the dialog: the settings screen returns under request 0, the
 * custom-location editor under 295, and a found location is sent as the dialog's own result.
 */
package base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import miveren.hlibs.android.dialog.AddCustomLocationDialog;
import miveren.hlibs.android.dialog.LocationPickerDialog;

/**
 * LocationPickerDialog's buttons. 0 opens the location settings (the picker updates its button when
 * back), 1 returns the last known location as the picker's result (once the location permission
 * is granted), 2 opens AddCustomLocationDialog for request 295.
 */
public final class LocationClickListener implements View.OnClickListener {
    public final LocationPickerDialog dialog;
    public final int kind;

    public LocationClickListener(LocationPickerDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                break;
            case 1: {
                // Without fine-location permission this click only requests it, under request code
                // 0, and returns no location.
                if (ContextCompat.checkSelfPermission(dialog, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(dialog, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                    break;
                }
                LocationManager manager = (LocationManager) dialog.getSystemService(Context.LOCATION_SERVICE);
                // The GPS provider's cached fix is preferred and the network provider's is the
                // fallback; neither call starts a new fix, both only read what the system has
                // cached.
                Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // No fix yet: nothing to return, the picker stays open.
                if (location == null) break;
                Intent result = new Intent();
                // Both coordinates are sent as strings, e.g. a longitude of 12.5 becomes "12.5",
                // the same form SaveClickListener stores from its text fields.
                result.putExtra("longitude", String.valueOf(location.getLongitude()));
                result.putExtra("latitude", String.valueOf(location.getLatitude()));
                // setResult must come before finish, otherwise the caller receives
                // RESULT_CANCELED.
                dialog.setResult(Activity.RESULT_OK, result);
                dialog.finish();
                break;
            }
            // Any kind other than 0 and 1 opens the custom-location editor.
            default:
                dialog.startActivityForResult(new Intent(dialog, AddCustomLocationDialog.class), 295);
                break;
        }
    }
}
