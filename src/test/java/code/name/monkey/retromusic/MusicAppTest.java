/*
 * Drives the music player's main screen end to end under Robolectric, against a real MusicService
 * instance whose binder answers any bind request for that service. The setup launches MainActivity
 * and takes the first listed storage as the root. Under it, the setup builds a "music" folder with
 * two audio files, a text file, an empty subfolder and a hidden folder holding one more audio
 * file. Helpers lay lists out at a fixed size so their rows exist, read row titles, open a row's
 * popup menu and pick an item, or tap an action-bar item and flush fragment transactions. The
 * tests cover browsing and back navigation, playback progress, queuing a folder, backup and
 * restore, playlist deletion, the artist image and the refused audio permission.
 */
package code.name.monkey.retromusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.folders.StorageListAdapter;
import app.playback.MusicPlayer;
import app.playback.RepositoryLocator;
import app.playlists.PlaylistViewHolder;
import app.snackbar.ClickStateView;

import code.name.monkey.retromusic.activities.MainActivity;
import code.name.monkey.retromusic.fragments.artists.AbsArtistDetailsFragment;
import code.name.monkey.retromusic.fragments.backup.RestoreActivity;
import code.name.monkey.retromusic.fragments.folder.FoldersFragment;
import code.name.monkey.retromusic.repository.RealRepository;
import code.name.monkey.retromusic.service.MusicService;
import code.name.monkey.retromusic.views.BreadCrumbLayout;

import com.vnapps.nextplayer.R;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

import miveren.hlibs.android.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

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
        // The service is created first so its binder can be registered before the activity starts
        // and binds to it; the tests then read this same instance's queue and position.
        service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        // visible() attaches the activity's window so its views can be clicked and can anchor
        // popup menus.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        folders = (FoldersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.folders);
        // The root is read from the storage list's adapter, so the fixture is built wherever the
        // app lists its first storage.
        root = ((StorageListAdapter) ((RecyclerView) activity.findViewById(R.id.storages)).getAdapter()).storages.get(0).file;
        music = new File(root, "music");
        // Creating the subfolders also creates music itself, and this must come before sized(),
        // since RandomAccessFile cannot create a file in a missing folder.
        new File(music, ".hidden").mkdirs();
        new File(music, "sub").mkdirs();
        // Only lengths matter: the playback test expects a progress maximum of 2000 for this
        // 32000-byte file, and the artist-image test expects the 100 bytes of notes.txt to be
        // copied.
        sized(new File(music, "a.mp3"), 32000);
        sized(new File(music, "b.ogg"), 16000);
        sized(new File(music, "notes.txt"), 100);
        sized(new File(music, ".hidden/c.mp3"), 100);
    }

    /**
     * Creates the file if it is absent and sets its length exactly; the bytes themselves are never
     * examined.
     */
    private static void sized(File file, int length) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then, so idle(0)
     * runs only what is already due.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the folder list after a fresh layout, so its children match the adapter's current
     * contents.
     */
    private RecyclerView files() {
        return laidOut(activity.findViewById(R.id.files));
    }

    /**
     * A RecyclerView creates child rows only during layout, so this fixed 800 by 3000 layout is
     * what makes getChildCount nonzero; rows that would fall below 3000 pixels are never created,
     * and the helpers miss them.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 3000);
        return list;
    }

    /** What stands in place of the folders. */
    private View shown() {
        // Looks the fragment up again on each call, since the backup, playlists and artist-image
        // actions replace it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.folders).requireView();
    }

    /** Taps the item of the action bar's menu. */
    private void option(int item) {
        // Runs pending main-thread work first so the toolbar's menu is in place before the item is
        // looked up.
        idle(0);
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // performIdentifierAction returns false when no item with that id handled the action,
        // which fails the test here.
        assertTrue(bar.getMenu().performIdentifierAction(item, 0));
        // The click commits fragment transactions; executing them now lets shown() return the new
        // fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private Set<String> rows() {
        // A TreeSet sorts titles and drops duplicates, so comparisons ignore row order.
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
            // Every row with a matching title has its menu clicked; if none matches, pick() acts
            // on whichever popup was shown last.
            if (((TextView) child.findViewById(R.id.title)).getText().toString().equals(row)) {
                child.findViewById(R.id.menu).performClick();
            }
        }
        pick(item);
    }

    /** Picks the item of the popup menu shown last. */
    private static void pick(int item) {
        idle(0);
        // The popup's content is a ListView whose adapter items are the menu's MenuItems, so an
        // entry can be matched by its id.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == item) {
                // A null view is enough for performItemClick; the index serves as both position
                // and id.
                items.performItemClick(null, i, i);
            }
        }
        // Lets work posted by the chosen action run before the caller checks the results.
        idle(0);
    }

    @Test
    public void launcherListsStorageThenOpensFolderOfVisibleFoldersAndAudio() {
        RecyclerView storages = activity.findViewById(R.id.storages);
        // Laid out like the folder list so the storage rows exist; row 0 is a TextView showing the
        // storage path.
        storages.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        storages.layout(0, 0, 800, 400);
        assertEquals(root.getPath(), ((TextView) storages.getChildAt(0)).getText().toString());
        // No folder is open before the storage is tapped, so no folder rows show yet.
        assertFalse(rows().contains("music/"));
        storages.getChildAt(0).performClick();
        assertTrue(rows().contains("music/"));
        menu("music/", R.id.action_open);
        // Folder names end in "/"; notes.txt and the hidden folder are left out of the listing.
        assertEquals(new TreeSet<>(Arrays.asList("a.mp3", "b.ogg", "sub/")), rows());
        assertEquals(music, folders.breadCrumbs.active.file);
        // Back returns to the root and leaves the crumb history empty, without finishing the
        // activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(root, folders.breadCrumbs.active.file);
        assertTrue(rows().contains("music/"));
        assertTrue(folders.breadCrumbs.history.isEmpty());
    }

    @Test
    public void playsAFileFromItsMenuAndTogglesWithProgressReported() {
        folders.navigateTo(new BreadCrumbLayout.Crumb(music), true);
        menu("a.mp3", R.id.action_play);
        assertEquals(Arrays.asList(new File(music, "a.mp3")), service.queue);
        assertTrue(MusicPlayer.isPlaying());
        // After 600 ms of looper time, the progress must lie between 500 and 600, which tracks
        // elapsed milliseconds against a maximum of 2000.
        idle(600);
        ProgressBar bar = activity.findViewById(R.id.progress);
        Button control = activity.findViewById(R.id.playPause);
        assertEquals(2000, bar.getMax());
        assertTrue(bar.getProgress() >= 500 && bar.getProgress() <= 600);
        assertEquals("Pause", control.getText().toString());
        control.performClick();
        assertFalse(MusicPlayer.isPlaying());
        // While playback is paused, 1500 ms of looper time leave both the service position and the
        // bar unchanged, and the button reads "Play".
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
        // getRepository returns the same RealRepository instance on every call.
        assertTrue(RepositoryLocator.getRepository() instanceof RealRepository);
        assertSame(RepositoryLocator.getRepository(), RepositoryLocator.getRepository());
        folders.navigateTo(new BreadCrumbLayout.Crumb(root), false);
        menu("music/", R.id.action_play);
        // Playing a folder queues only its audio files, in this order, and skips notes.txt and the
        // hidden folder's file.
        assertEquals(Arrays.asList(new File(music, "a.mp3"), new File(music, "b.ogg")), service.queue);
        assertTrue(MusicPlayer.isPlaying());
    }

    @Test
    public void menuBackupIsRestoredByOpeningTheDocument() throws Exception {
        var prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // This is the state the backup captures: one int, one string set, and the database t.db
        // holding "old".
        prefs.edit().putInt("n", 1).putStringSet("s", Set.of("a")).commit();
        Path db = activity.getDatabasePath("t.db").toPath();
        Files.createDirectories(db.getParent());
        Files.writeString(db, "old");
        Uri zip = Uri.parse("content://docs/b.zip");
        var bytes = new ByteArrayOutputStream();
        var resolver = shadowOf(activity.getContentResolver());
        // The zip URI writes into bytes, and the supplier opens a new stream over whatever bytes
        // holds at each open, so a restore reads the backup written earlier.
        resolver.registerOutputStream(zip, bytes);
        resolver.registerInputStreamSupplier(zip, () -> new ByteArrayInputStream(bytes.toByteArray()));
        // Tapping the backup screen starts a document request, and answering it with the zip URI
        // makes the app write the backup there.
        option(R.id.action_backup);
        shown().performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(zip));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(rows().contains("music/"));
        // These changes come after the backup, and a successful restore must undo them, including
        // removing the added key.
        prefs.edit().putInt("n", 2).putString("new", "z").commit();
        Files.writeString(db, "new");
        // A file that is no backup changes nothing
        var bad = restore(Uri.fromFile(new File(music, "notes.txt")));
        bad.findViewById(R.id.restoreButton).performClick();
        assertEquals(activity.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getInt("n", 0));
        assertFalse(bad.isFinishing());
        // Restoring the real backup resets the int, the string set and the database, drops "new",
        // and then finishes the restore screen.
        RestoreActivity a = restore(zip);
        a.findViewById(R.id.restoreButton).performClick();
        assertEquals(1, prefs.getInt("n", 0));
        assertEquals(Set.of("a"), prefs.getStringSet("s", null));
        assertFalse(prefs.contains("new"));
        assertEquals("old", Files.readString(db));
        assertTrue(a.isFinishing());
    }

    /** Opens the document through the manifest's filter. */
    private RestoreActivity restore(Uri document) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(document, "application/zip");
        // The activity's class name comes from the resolved ActivityInfo; it is loaded by
        // reflection and built with the same viewing intent.
        String name = activity.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        return (RestoreActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), view).setup().get();
    }

    @Test
    public void menuPlaylistsOfTheFolderShownAreDeletedFromTheirMenu() throws Exception {
        folders.navigateTo(new BreadCrumbLayout.Crumb(music), true);
        sized(new File(music, "p.m3u8"), 10);
        new File(music, "x.m3u/y").mkdirs(); // not empty: can't be deleted
        option(R.id.action_playlists);
        RecyclerView list = laidOut((RecyclerView) shown());
        // The list holds two playlist entries, p.m3u8 and x.m3u; the audio files are not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ((PlaylistViewHolder) laidOut(list).findViewHolderForAdapterPosition(0)).menu.performClick();
            pick(R.id.action_delete_playlist);
        }
        assertFalse(new File(music, "p.m3u8").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.playlist_delete_failed), ShadowToast.getTextOfLatestToast());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back returns to the folder list, which is still at music.
        assertEquals(music, folders.breadCrumbs.active.file);
        assertTrue(rows().contains("a.mp3"));

        option(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderMenuShowsItsArtistImageAndPickedImageReplacesIt() throws Exception {
        folders.navigateTo(new BreadCrumbLayout.Crumb(root), false);
        menu("music/", R.id.action_artist_image);
        // The image file's location comes from the folder's name through artistImage, and the file
        // is absent until an image is picked.
        File stored = AbsArtistDetailsFragment.artistImage(activity, "music");
        shown().performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling the picker stores nothing; the same request is then answered with notes.txt,
        // whose 100 bytes are copied to the image file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(stored.exists());
        shown().performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(music, "notes.txt"))));
        assertEquals(100, stored.length());
    }

    @Test
    public void refusedAudioPermissionIsAskedAgainFromTheBar() {
        // The launch requested a permission; answering request code 1 with a denial shows the bar
        // placed first beside the play button.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        ClickStateView bar = (ClickStateView) ((ViewGroup) activity.findViewById(R.id.playPause).getParent()).getChildAt(0);
        // The bar's action asks again, which records a new request, and then hides the bar.
        bar.action.performClick();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
