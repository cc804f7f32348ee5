/*
 * Dialog-sized activity for choosing a location. It has a current-location button and a list of
 * saved locations read from the "custom_locations" JSON object of a FilePathBuilder store. The
 * button's text, icon and click action follow whether a GPS or network location provider is on.
 * The list is built once with drag and swipe support through ItemTouchHelper, and later loads
 * refresh it in place. onActivityResult re-checks the providers for every result and reloads the
 * list only after request 295.
 */
package miveren.hlibs.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import base.LocationClickListener;
import ui.inputcontent.ListenerAdapter;

import java.util.ArrayList;

import locations.SavedLocationsAdapter;
import locations.DragHandler;
import locations.LocationsChangeCallback;
import locations.SwipeCallback;

import paths.FilePathBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPickerDialog extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    static {AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);}
    public Button locationButton;
    public RecyclerView savedLocationsList;
    /**
     * Read and cleared by LocationResultReceiver.
     */
    public boolean waitingForResult;
    /**
     * Stays null until a load finds at least one saved entry. Whether it is null decides if
     * loadSavedLocations builds the list or refreshes it.
     */
    public SavedLocationsAdapter savedLocationsAdapter;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hn_location_picker_dialog);
        this.setTitle(this.getString(R.string.hn_select_location));

        this.locationButton = this.findViewById(R.id.hnlibs_btnGetlocation);
        this.savedLocationsList = this.findViewById(R.id.hn_recyleview_listsave_location);
        this.savedLocationsList.setLayoutManager(new LinearLayoutManager(this));
        
        View addMoreButton = findViewById(R.id.hnlibs_btnAddMoreLocation);
        // Code 2 on LocationClickListener belongs to the add-more button. Codes 0 and 1 are used
        // by the location button.
        addMoreButton.setOnClickListener(new LocationClickListener(this, 2));
        
        this.updateLocationButton();
        this.loadSavedLocations();
    }

    /**
     * Each saved entry is stored under its label as the key, and the label is copied into the
     * entry as "label". For example, {"Home":{...}} yields the item {..., "label":"Home"}. Entries
     * that fail to read as JSON objects are skipped.
     */
    public final void loadSavedLocations() {
        ArrayList<JSONObject> elements = new ArrayList<>();
        FilePathBuilder file = new FilePathBuilder(this, 19);
		JSONObject saved = file.getJsonObject("custom_locations");
        if (this.savedLocationsAdapter == null) {
            // With nothing saved and no adapter yet, nothing is built. A later call that finds
            // entries takes this branch again.
            if (saved.length() <= 0) {return;}
            for (int i = 0; i < saved.names().length(); i++) {
                try {
                    String label = saved.names().get(i).toString();
                    JSONObject value = saved.getJSONObject(label);
                    value.put("label", label);
                    elements.add(value);
                } catch (JSONException ignored) {}
            }
            // The same JSON object and store are handed to LocationsChangeCallback, so list edits
            // act on the data just loaded.
            this.savedLocationsAdapter = new SavedLocationsAdapter(this, elements, new ListenerAdapter(12, this),
                    new LocationsChangeCallback(saved, 6, file));
            this.savedLocationsList.setAdapter(this.savedLocationsAdapter);
            DragHandler dragCallback = new DragHandler(this.savedLocationsAdapter);
            DragHandler swipeCallback = new DragHandler(this.savedLocationsAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(
            new SwipeCallback(this.savedLocationsAdapter.context, dragCallback, swipeCallback));
            touchHelper.attachToRecyclerView(this.savedLocationsList);
        } else {
            // The refresh reuses the adapter and the attached touch helper and replaces the items
            // in place. When the object is empty the loop never runs, so names() is not called.
            this.savedLocationsAdapter.items.clear();
            for (int i = 0; i < saved.length(); i++) {
                try {
                    String label = saved.names().get(i).toString();
                    JSONObject value = saved.getJSONObject(label);
                    value.put("label", label);
                    this.savedLocationsAdapter.items.add(value);
                } catch (JSONException ignored) {}
            }
            this.savedLocationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * If either the GPS or the network provider is enabled, the button offers the current location
     * under action 1. Otherwise it asks for location to be turned on under action 0.
     */
    public final void updateLocationButton() {
        LocationManager manager =
        (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            this.locationButton.setText(R.string.hnlibs_use_current_location);
            this.locationButton.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, R.drawable.hnlibs_ic_my_location);
            this.locationButton.setOnClickListener(new LocationClickListener(this, 1));
        } else {
            this.locationButton.setText(R.string.hnlibs_tap_open_gps);
            this.locationButton.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, R.drawable.hnlibs_ic_add_location);
            this.locationButton.setOnClickListener(new LocationClickListener(this, 0));
        }
    }

    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        this.applyDialogContentView(layoutResID);
    }

    public final void applyDialogContentView(int layout) {
        super.setContentView(layout);
        Window window = this.getWindow();
        // Full width and content height make the activity window sit like a dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Providers can change while another screen is on top, so the button is refreshed for
        // every result, whatever its request code.
        this.updateLocationButton();
        if (requestCode == 295) {
            this.loadSavedLocations();
        }
    }
}
