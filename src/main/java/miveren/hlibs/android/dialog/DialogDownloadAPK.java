/*
 * Builds a download prompt from the intent's "link", "file_name", optional "dialog_title" and
 * "dialog_messenger" extras. The update button hands the file name and link to
 * DownloadClickListener, and cancel goes to ClickListener under code 7.
 */
package miveren.hlibs.android.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.vnapps.nextplayer.R;

import base.BaseActivity;
import download.DownloadClickListener;
import listeners.ClickListener;

public class DialogDownloadAPK extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hn_dialog_download);

        // The intent must carry extras. With none, bundle is null and the lookups below throw.
        var bundle = this.getIntent().getExtras();
        var url = bundle.getString("link");
        var fileName = bundle.getString("file_name");

        try {
            // The file name is used as the title when no "dialog_title" extra exists. The catch
            // applies the same fallback if the lookup throws.
            this.setTitle(bundle.getString("dialog_title", fileName));
        } catch (Exception e) {
            this.setTitle(fileName);
        }
        try {
            ((TextView) this.findViewById(R.id.textViewDesc)).setText(bundle.getString("dialog_messenger"));
        } catch (Exception ignored) {}

        this.findViewById(R.id.btnCancel).setOnClickListener(new ClickListener(7, this));
        this.findViewById(R.id.btnUpdate).setOnClickListener(new DownloadClickListener(this, fileName, url, 1));
    }
}
