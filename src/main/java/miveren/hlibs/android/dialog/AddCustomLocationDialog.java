/*
 * Shows a form for adding or editing a custom location. It pre-fills the longitude, latitude,
 * address and label fields from the launching intent's extras, when they are present. It then
 * wires the load button to the shared ClickListener under code 5 and the save button to
 * SaveClickListener. The save listener is told whether this is an edit.
 */
package miveren.hlibs.android.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vnapps.nextplayer.R;

import base.BaseActivity;
import base.SaveClickListener;
import listeners.ClickListener;

public class AddCustomLocationDialog extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public View loadButton;
    /**
     * Read and cleared by AddLocationResultReceiver; while false, any result sent to that receiver
     * is dropped.
     */
    public boolean waitingForResult;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hn_add_custom_location);

        this.loadButton = this.findViewById(R.id.buttonLoadloc);
        String geo = null;
        String address = null;
        String label = null;
        String editName = null;
        var intent = this.getIntent();
        if (intent != null) {
            geo = intent.getStringExtra("_geo");
            address = intent.getStringExtra("_add");
            label = intent.getStringExtra("_name");
            editName = intent.getStringExtra("_edit");

            // The first part goes to the longitude field and the second to the latitude field. For
            // example, "10.5,20.25" shows 10.5 as longitude and 20.25 as latitude, and anything
            // after a second comma is not shown.
            if (geo != null && geo.contains(",")) {
                String[] latlng = geo.split(",");
                ((EditText) this.findViewById(R.id.hn_editext_longitude)).setText(latlng[0]);
                ((EditText) this.findViewById(R.id.hn_editext_latitude)).setText(latlng[1]);
            }
            if (address != null) {
                ((EditText) this.findViewById(R.id.hn_editext_address)).setText(address);
            }
            if (label != null) {
                ((EditText) this.findViewById(R.id.hn_editext_label)).setText(label);
            }
        }

        this.loadButton.setOnClickListener(new ClickListener(5, this));

        // Edit mode depends only on whether an "_edit" extra exists, whatever its value. Without
        // an intent it stays off.
        boolean isEditMode = editName != null;
        this.findViewById(R.id.buttonSave).setOnClickListener(new SaveClickListener(this, isEditMode));
    }
}
