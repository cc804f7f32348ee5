/*
 * Tests the file chooser activity on a cache folder holding three empty files and a folder named
 * "folder.mp3". open passes the start path and a suffix pattern as extras, then lays out the list
 * so its rows exist; rows collects their titles. The tests check that only files whose names end
 * with the pattern are listed and that tapping a row returns its path.
 */
package miveren.hlibs.android.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {
    private File dir;

    @Before
    public void makeFolder() throws Exception {
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick");
        dir.mkdirs();
        for (String name : new String[] {"a.mp3", "b.mp3", "notes.txt"}) new File(dir, name).createNewFile();
        // A directory whose name matches the pattern shows that folders are left out.
        new File(dir, "folder.mp3").mkdirs();
    }

    private FileSelector open(String pattern) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelector.class)
                .putExtra("_def_path", dir.getPath()).putExtra("_pattem", pattern);
        FileSelector selector = Robolectric.buildActivity(FileSelector.class, intent).setup().visible().get();
        RecyclerView list = selector.findViewById(R.id.rcListFiles);
        // The list creates its rows only once it is measured and laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return selector;
    }

    private static Set<String> rows(FileSelector selector) {
        RecyclerView list = selector.findViewById(R.id.rcListFiles);
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsOnlyFilesEndingWithThePattern() {
        assertEquals(Set.of("a.mp3", "b.mp3"), rows(open(".mp3")));
        // An empty pattern lists every file but still leaves out the folder.
        assertEquals(Set.of("a.mp3", "b.mp3", "notes.txt"), rows(open("")));
    }

    @Test
    public void clickReturnsThePath() {
        FileSelector selector = open(".txt");
        RecyclerView list = selector.findViewById(R.id.rcListFiles);
        // With ".txt", only notes.txt is listed, so row 0 is that file.
        list.getChildAt(0).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The chosen path comes back under "_select_path" with RESULT_OK.
        assertEquals(new File(dir, "notes.txt").getPath(),
                shadowOf(selector).getResultIntent().getStringExtra("_select_path"));
    }
}
