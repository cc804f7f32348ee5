/*
 * Lists the plain files of the folder named by the "_def_path" extra in a RecyclerView. An empty
 * "_pattem" extra keeps every file; any other value keeps only names ending with it. Clicks on
 * list rows are reported through ListenerAdapter under code 11.
 */
package miveren.hlibs.android.dialog;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import base.BaseActivity;
import ui.inputcontent.ListenerAdapter;
import files.FileListAdapter;

import java.io.File;
import java.util.ArrayList;

public class FileSelector extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hn_file_selector);

        Intent intent = this.getIntent();
        String pattern = intent.getStringExtra("_pattem");
        String path = intent.getStringExtra("_def_path");

        var files = new File(path).listFiles();
        // a missing or unreadable folder lists nothing
        if (files == null) files = new File[0];
        RecyclerView list = this.findViewById(R.id.rcListFiles);
        list.setLayoutManager(new LinearLayoutManager(this));

        var fs = new ArrayList<File>();
        for (File file: files) {
            // Folders are always skipped, even when their names end with the pattern.
            if (!file.isDirectory()) {
                // For example, pattern ".srt" keeps "a.srt" but drops "a.srt.bak" and "A.SRT",
                // because endsWith is exact and case-sensitive.
                if ("".equals(pattern)) {
                    fs.add(file);
                } else {
                    if (file.getName().endsWith(pattern)) {
                        fs.add(file);
                    }
                }
            }
        }
        list.setAdapter(new FileListAdapter(fs, new ListenerAdapter(11, this)));
    }
}
