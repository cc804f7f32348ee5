package base;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.vnapps.nextplayer.R;

import miveren.hlibs.android.dialog.AddCustomLocationDialog;

import org.json.JSONException;
import org.json.JSONObject;

import paths.FilePathBuilder;

/**
 * AddCustomLocationDialog's Save: stores the fields in custom_locations under the label (in edit mode
 * the entry named by the _edit extra is replaced) and closes with RESULT_OK. Fields are taken as typed.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final AddCustomLocationDialog dialog;
    public final boolean editMode;

    public SaveClickListener(AddCustomLocationDialog dialog, boolean editMode) {
        this.dialog = dialog;
        this.editMode = editMode;
    }

    private String text(int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    @Override
    public void onClick(View v) {
        FilePathBuilder file = new FilePathBuilder(dialog, 19);
        JSONObject saved = file.getJsonObject("custom_locations");
        if (editMode) saved.remove(dialog.getIntent().getStringExtra("_edit"));
        try {
            JSONObject value = new JSONObject();
            value.put("address", text(R.id.hn_editext_address));
            value.put("longitude", text(R.id.hn_editext_longitude));
            value.put("latitude", text(R.id.hn_editext_latitude));
            saved.put(text(R.id.hn_editext_label), value);
        } catch (JSONException ignored) {}
        file.putJsonObject("custom_locations", saved);
        dialog.setResult(Activity.RESULT_OK);
        dialog.finish();
    }
}
