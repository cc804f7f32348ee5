/*
 * Tests the settings screen and two small activities under Robolectric, checking results in the
 * application's default SharedPreferences, which the activities write. The theme test checks the
 * stored mode number and AppCompat's night mode for each checkbox, and that each dark option
 * disables the other. The storage test moves four data files to external storage and back through
 * one checkbox, polling the progress dialog until the background move ends. The last test opens a
 * picker activity with an attached HFragment and a floating dialog activity.
 */
package miveren.hlibs.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import miveren.hlibs.android.dialog.*;
import miveren.hlibs.android.display.HFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import paths.FilePathBuilder;
import storage.StorageHelper;
import util.Utils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(ctx, SettingActivity.class)).setup().get();
    }

    @Test
    public void themeChecksStoreApplyAndLockEachOther() throws Exception {
        // Activities that earlier tests left in this sandbox would be recreated on each night-mode change
        java.lang.reflect.Field active = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // Reflection clears AppCompat's static set of live delegates, so only the activities this
        // test opens are registered.
        active.setAccessible(true);
        ((java.util.Collection<?>) active.get(null)).clear();
        SettingActivity a = open();
        // These asserts fix the stored modes: 2 for OLED dark with night mode on, 1 with both
        // checks off and night mode off, and 3 for following the system.
        a.oledDarkThemeCheck.setChecked(true);
        assertEquals(2, prefs.getInt(Utils.THEME_MODE, 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(a.uiModeDarkThemeCheck.isEnabled());
        a.oledDarkThemeCheck.setChecked(false);
        assertEquals(1, prefs.getInt(Utils.THEME_MODE, 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(a.uiModeDarkThemeCheck.isEnabled());

        a.uiModeDarkThemeCheck.setChecked(true);
        assertEquals(3, prefs.getInt(Utils.THEME_MODE, 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertFalse(a.oledDarkThemeCheck.isEnabled());

        // A screen opened later shows the stored mode and keeps the other check locked
        SettingActivity b = open();
        assertTrue(b.uiModeDarkThemeCheck.isChecked());
        assertFalse(b.oledDarkThemeCheck.isEnabled());
        // Unchecking the check in the newer screen restores mode 1 and unlocks its OLED check.
        b.uiModeDarkThemeCheck.setChecked(false);
        assertEquals(1, prefs.getInt(Utils.THEME_MODE, 0));
        assertTrue(b.oledDarkThemeCheck.isEnabled());
    }

    /**
     * Creates any missing parent folders first, then replaces any existing content.
     */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The click starts the move and shows the progress dialog at once. The loop sleeps the test
     * thread for 10 ms and drains the main looper up to 500 times, about five seconds, so the
     * mover's posted updates and the dismissal can run. The final message names art.bin.
     */
    private static void moveAndWait(SettingActivity a) throws Exception {
        a.externalStorageCheck.performClick();
        assertTrue(a.progressDialog.isShowing());
        for (int i = 0; i < 500 && a.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.progressDialog.isShowing());
        assertEquals("Moving file: art.bin", shadowOf(a.progressDialog).getMessage().toString());
    }

    @Test
    public void dataMovesToExternalStorageAndBack() throws Exception {
        // One file sits in each place the move covers: the databases folder, a subfolder and the
        // root of the files folder, and the cache.
        File db = ctx.getDatabasePath("music.db");
        File backup = new File(ctx.getFilesDir(), "backup/b1.json");
        File plain = new File(ctx.getFilesDir(), "plain.txt");
        File cache = new File(ctx.getCacheDir(), "art.bin");
        write(db, "db");
        write(backup, "bk");
        write(plain, "{\"pl\":1}");
        write(cache, "ca");
        SettingActivity a = open();
        assertFalse(a.externalStorageCheck.isChecked());

        moveAndWait(a);
        String ext = StorageHelper.storageDir(ctx);
        // FilePathBuilder built with 19 resolves the database path under the current storage mode,
        // which is external here.
        File extDb = new File(new FilePathBuilder(ctx, 19).resolveDatabasePath("music.db"));
        File extCache = new File(ctx.getExternalCacheDir(), "art.bin");
        assertEquals("db", read(extDb));
        assertEquals("bk", read(new File(ext, "backup/b1.json")));
        assertEquals("{\"pl\":1}", read(new File(ext, "plain.txt")));
        // getJsonObject parses plain.txt from wherever the current mode points, so the JSON is
        // still readable after the move.
        assertEquals(1, new FilePathBuilder(ctx, 19).getJsonObject("plain.txt").getInt("pl"));
        assertEquals("ca", read(extCache));
        // Moving deletes the originals; storage mode 1 and a checked box mark external storage.
        assertFalse(db.exists() || backup.exists() || plain.exists() || cache.exists());
        assertEquals(1, StorageHelper.storageMode(ctx));
        assertTrue(a.externalStorageCheck.isChecked());

        // The second click moves everything back, deletes the external copies and sets mode 0.
        moveAndWait(a);
        assertEquals("db", read(db));
        assertEquals("bk", read(backup));
        assertEquals(1, new FilePathBuilder(ctx, 19).getJsonObject("plain.txt").getInt("pl"));
        assertEquals("ca", read(cache));
        assertFalse(extDb.exists() || extCache.exists());
        assertEquals(0, StorageHelper.storageMode(ctx));
        assertFalse(a.externalStorageCheck.isChecked());
    }

    @Test
    public void smallScreensOpenAndCloseAndFragmentAttaches() {
        CharactorPicker picker = Robolectric.buildActivity(CharactorPicker.class, new Intent(ctx, CharactorPicker.class)).setup().get();
        HFragment fragment = new HFragment();
        picker.getSupportFragmentManager().beginTransaction().add(fragment, "h").commitNow();
        // The fragment is added without a container and reports the picker as its context.
        assertSame(picker, fragment.getContext());

        DatabaseFailed failed = Robolectric.buildActivity(DatabaseFailed.class, new Intent(ctx, DatabaseFailed.class)).setup().get();
        // DatabaseFailed shows as a floating window without AppCompat's title view, and its close
        // button finishes it.
        assertTrue(failed.getWindow().isFloating() && failed.findViewById(androidx.appcompat.R.id.title) == null);
        failed.findViewById(R.id.btnClose).performClick();
        assertTrue(failed.isFinishing());
    }
}
