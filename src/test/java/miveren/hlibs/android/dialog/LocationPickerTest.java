/*
 * Tests adding, editing, reordering and deleting custom locations, and picking one as a result.
 * AddCustomLocationDialog saves a location from four text fields, and LocationPickerDialog lists
 * the saved ones and returns the picked entry's fields in its result intent. Saved locations are
 * read back from FilePathBuilder as the JSON object "custom_locations", whose key order the tests
 * treat as list order. The location-button test drives provider state, a last known fix and the
 * permission through Robolectric's LocationManager shadow.
 */
package miveren.hlibs.android.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.location.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.vnapps.nextplayer.R;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import paths.FilePathBuilder;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fills the given fields in the order label, address, longitude, latitude and leaves the rest
     * as the dialog set them. It then saves and checks that the dialog finished with RESULT_OK.
     * More than four fields would run past ids.
     */
    private AddCustomLocationDialog save(Intent intent, String... fields) {
        AddCustomLocationDialog dialog = Robolectric.buildActivity(AddCustomLocationDialog.class, intent).setup().get();
        int[] ids = {R.id.hn_editext_label, R.id.hn_editext_address, R.id.hn_editext_longitude, R.id.hn_editext_latitude};
        for (int i = 0; i < fields.length; i++) ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        dialog.findViewById(R.id.buttonSave).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return dialog;
    }

    private void save(String label, String address) {
        // Uses fixed coordinates: longitude 10.5 and latitude 20.5.
        save(new Intent(app, AddCustomLocationDialog.class), label, address, "10.5", "20.5");
    }

    private static LocationPickerDialog picker() {
        return Robolectric.buildActivity(LocationPickerDialog.class).setup().visible().get();
    }

    private static RecyclerView list(LocationPickerDialog picker) {
        RecyclerView list = picker.findViewById(R.id.hn_recyleview_listsave_location);
        // A height spec of 0 is UNSPECIFIED mode, so the list measures to fit its content before
        // it is laid out 2000 pixels tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 800, 2000);
        return list;
    }

    private static List<String> rows(LocationPickerDialog picker) {
        RecyclerView list = list(picker);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.textViewLabel)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.textViewAddress)).getText());
        }
        return rows;
    }

    private JSONObject stored() {
        // Read again on each call, so it shows what the dialogs stored last.
        return new FilePathBuilder(app, 19).getJsonObject("custom_locations");
    }

    @Test
    public void addedLocationsArePickedAfterReload() {
        save("Home", "1 Main St");
        LocationPickerDialog picker = picker();
        picker.findViewById(R.id.hnlibs_btnAddMoreLocation).performClick();
        // The add button starts the add dialog for a result with request code 295.
        IntentForResult add = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(295, add.requestCode);
        save(add.intent, "Work", "2 High St", "-3.25", "51.5");
        // Returning RESULT_OK makes the picker reload, so the new entry appears after the earlier
        // one.
        shadowOf(picker).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("Home|1 Main St", "Work|2 High St"), rows(picker));

        // Tapping row 1 returns Work with its longitude "-3.25".
        list(picker).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Work -3.25", result.getStringExtra("label") + " " + result.getStringExtra("longitude"));
    }

    @Test
    public void reorderAndDeletePersist() throws Exception {
        save("A", "a");
        save("B", "b");
        save("C", "c");
        LocationPickerDialog picker = picker();
        RecyclerView list = list(picker);
        // The helper's callback is private, so it is read by reflection from the ItemTouchHelper,
        // which is the list's first item decoration.
        java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        // Moving A from position 0 to position 2 is stored at once as B, C, A.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        assertEquals("[\"B\",\"C\",\"A\"]", stored().names().toString());
        // Swiping position 1, which holds C, deletes it from storage, and a new picker shows the
        // two left in stored order.
        callback.onSwiped(list(picker).findViewHolderForAdapterPosition(1), ItemTouchHelper.END);
        assertEquals("[\"B\",\"A\"]", stored().names().toString());
        assertEquals(List.of("B|b", "A|a"), rows(picker()));
        // The emptied list reloads after adding nothing
        callback.onSwiped(list(picker).findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        callback.onSwiped(list(picker).findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        picker.findViewById(R.id.hnlibs_btnAddMoreLocation).performClick();
        // Cancelling the add dialog still leaves the adapter empty.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, picker.savedLocationsAdapter.getItemCount());
    }

    @Test
    public void editReplacesItsEntryAndEmptyFieldsAreKept() throws Exception {
        save("Home", "1 Main St");
        save("Work", "2 High St");
        // In the edit extras, "_edit" names the entry to replace, "_name" and "_add" prefill the
        // label and address, and "_geo" holds "longitude,latitude".
        Intent edit = new Intent(app, AddCustomLocationDialog.class)
                .putExtra("_edit", "Home").putExtra("_name", "Home").putExtra("_add", "1 Main St").putExtra("_geo", "1.5,2.5");
        // Only the label is set, and it is set to empty; the latitude field shows 2.5, the second
        // part of "_geo".
        AddCustomLocationDialog dialog = save(edit, "");
        assertEquals("2.5", ((EditText) dialog.findViewById(R.id.hn_editext_latitude)).getText().toString());
        // The edited entry replaces Home, is stored under the empty label after Work, and keeps
        // longitude 1.5 and its address.
        assertEquals("[\"Work\",\"\"]", stored().names().toString());
        assertEquals("1.5", stored().getJSONObject("").getString("longitude"));
        assertEquals(List.of("Work|2 High St", "|1 Main St"), rows(picker()));
    }

    @Test
    public void locationButtonFollowsTheProvider() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the button offers to open location settings, and a tap requests
        // ACTION_LOCATION_SOURCE_SETTINGS.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationPickerDialog picker = picker();
        Button button = picker.findViewById(R.id.hnlibs_btnGetlocation);
        assertEquals(app.getString(R.string.hnlibs_tap_open_gps), button.getText().toString());
        button.performClick();
        IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // Enabling the network provider, giving it a fix at latitude 48.75 and granting fine
        // location before returning from settings makes the button offer the current location.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.75);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(picker).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.hnlibs_use_current_location), button.getText().toString());
        // A tap then finishes the picker with the fix's latitude as a string.
        button.performClick();
        assertTrue(picker.isFinishing());
        assertEquals("48.75", shadowOf(picker).getResultIntent().getStringExtra("latitude"));
    }
}
