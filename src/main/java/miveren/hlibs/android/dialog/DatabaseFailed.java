/*
 * Shows the title-less hn_sheet_database_fail sheet, whose close button is handled by the shared
 * ClickListener under code 6.
 */
package miveren.hlibs.android.dialog;

import android.os.Bundle;
import android.view.Window;

import com.vnapps.nextplayer.R;

import base.BaseActivity;
import listeners.ClickListener;

public class DatabaseFailed extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call has to stay above
        // it.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.hn_sheet_database_fail);

        this.findViewById(R.id.btnClose).setOnClickListener(new ClickListener(6, this));
    }
}
