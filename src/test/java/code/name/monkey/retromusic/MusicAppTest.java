package code.name.monkey.retromusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.folders.StorageListAdapter;
import app.playback.MusicPlayer;
import app.playback.RepositoryLocator;

import code.name.monkey.retromusic.activities.MainActivity;
import code.name.monkey.retromusic.fragments.folder.FoldersFragment;
import code.name.monkey.retromusic.repository.RealRepository;
import code.name.monkey.retromusic.service.MusicService;
import code.name.monkey.retromusic.views.BreadCrumbLayout;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicAppTest {
    private MainActivity activity;
    private FoldersFragment folders;
    private MusicService service;
    private File root;
    private File music;

    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        folders = (FoldersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.folders);
        root = ((StorageListAdapter) ((RecyclerView) activity.findViewById(R.id.storages)).getAdapter()).storages.get(0).file;
        music = new File(root, "music");
        new File(music, ".hidden").mkdirs();
        new File(music, "sub").mkdirs();
        sized(new File(music, "a.mp3"), 32000);
        sized(new File(music, "b.ogg"), 16000);
        sized(new File(music, "notes.txt"), 100);
        sized(new File(music, ".hidden/c.mp3"), 100);
    }

    private static void sized(File file, int length) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecyclerView files() {
        RecyclerView list = activity.findViewById(R.id.files);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 3000);
        return list;
    }

    private Set<String> rows() {
        Set<String> names = new TreeSet<>();
        RecyclerView list = files();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    /** Opens the row's menu (ClickHandler flag 1) and picks the item. */
    private void menu(String row, int item) {
        RecyclerView list = files();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.title)).getText().toString().equals(row)) {
                child.findViewById(R.id.menu).performClick();
            }
        }
        idle(0);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == item) {
                items.performItemClick(null, i, i);
            }
        }
        idle(0);
    }

    @Test
    public void launcherListsStorageThenOpensFolderOfVisibleFoldersAndAudio() {
        RecyclerView storages = activity.findViewById(R.id.storages);
        storages.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        storages.layout(0, 0, 800, 400);
        assertEquals(root.getPath(), ((TextView) storages.getChildAt(0)).getText().toString());
        assertFalse(rows().contains("music/"));
        storages.getChildAt(0).performClick();
        assertTrue(rows().contains("music/"));
        menu("music/", R.id.action_open);
        assertEquals(new TreeSet<>(Arrays.asList("a.mp3", "b.ogg", "sub/")), rows());
        assertEquals(music, folders.breadCrumbs.active.file);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(root, folders.breadCrumbs.active.file);
        assertTrue(rows().contains("music/"));
    }

    @Test
    public void playsAFileFromItsMenuAndTogglesWithProgressReported() {
        folders.navigateTo(new BreadCrumbLayout.Crumb(music), true);
        menu("a.mp3", R.id.action_play);
        assertEquals(Arrays.asList(new File(music, "a.mp3")), service.queue);
        assertTrue(MusicPlayer.isPlaying());
        idle(600);
        ProgressBar bar = activity.findViewById(R.id.progress);
        Button control = activity.findViewById(R.id.playPause);
        assertEquals(2000, bar.getMax());
        assertTrue(bar.getProgress() >= 500 && bar.getProgress() <= 600);
        assertEquals("Pause", control.getText().toString());
        control.performClick();
        assertFalse(MusicPlayer.isPlaying());
        int paused = service.getPosition();
        idle(1500);
        assertEquals(paused, service.getPosition());
        assertEquals(paused, bar.getProgress());
        assertEquals("Play", control.getText().toString());
        control.performClick();
        idle(1000);
        assertTrue(bar.getProgress() > paused);
    }

    @Test
    public void folderMenuPlaysItsAudioFilesThroughTheRepository() {
        assertTrue(RepositoryLocator.getRepository() instanceof RealRepository);
        assertSame(RepositoryLocator.getRepository(), RepositoryLocator.getRepository());
        folders.navigateTo(new BreadCrumbLayout.Crumb(root), false);
        menu("music/", R.id.action_play);
        assertEquals(Arrays.asList(new File(music, "a.mp3"), new File(music, "b.ogg")), service.queue);
        assertTrue(MusicPlayer.isPlaying());
    }
}
