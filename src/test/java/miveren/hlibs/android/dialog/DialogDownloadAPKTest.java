/*
 * Tests the update download dialog against a local HttpServer on a free loopback port that serves
 * a fixed 50,000-byte body. The handler writes the first 20,000 bytes and flushes. If a gate latch
 * is set, it then waits on the latch before writing the rest, which holds a download mid-transfer.
 * start passes the link, file name, title and message as extras and taps the update button. The
 * tests check the saved file, the viewer intent and the progress bar, and that cancelling removes
 * the file.
 */
package miveren.hlibs.android.dialog;

import static org.junit.Assert.*;
import static miveren.hlibs.android.update.GetUpdateTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;
import com.vnapps.nextplayer.R;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogDownloadAPKTest {
    static final byte[] APK = new byte[50_000];
    HttpServer server;
    /**
     * Volatile because the test thread sets it and the server's handler thread reads it.
     */
    volatile CountDownLatch gate;
    DialogDownloadAPK dialog;
    File file;

    void start(boolean knownLength) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A length of 0 makes HttpServer use chunked encoding, so the client receives no
            // content length.
            ex.sendResponseHeaders(200, knownLength ? APK.length : 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(APK, 0, 20_000);
                out.flush();
                if (gate != null) gate.await();
                out.write(APK, 20_000, APK.length - 20_000);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        server.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogDownloadAPK.class)
                .putExtra("link", "http://127.0.0.1:" + server.getAddress().getPort() + "/a")
                .putExtra("file_name", "app.apk").putExtra("dialog_title", "New version")
                .putExtra("dialog_messenger", "Get it now");
        dialog = Robolectric.buildActivity(DialogDownloadAPK.class, intent).setup().get();
        // This is where the dialog is expected to save the downloaded file.
        file = new File(dialog.getExternalFilesDir(null), "app.apk");
        dialog.findViewById(R.id.btnUpdate).performClick();
    }

    @After
    public void stop() {
        // Releases any handler waiting on the gate so the server can stop; stop(0) then closes it
        // without delay.
        if (gate != null) gate.countDown();
        server.stop(0);
    }

    @Test
    public void downloadOpensSavedApk() throws Exception {
        start(true);
        assertEquals("New version", dialog.getTitle().toString());
        assertEquals("Get it now", ((TextView) dialog.findViewById(R.id.textViewDesc)).getText().toString());
        // The dialog finishes after the download and must have started a viewer intent for the
        // saved file.
        await(dialog::isFinishing);
        Intent view = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        // With a known length, the bar ends at 100.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void unknownLengthLeavesBarIndeterminate() throws Exception {
        start(false);
        await(dialog::isFinishing);
        assertTrue(((ProgressBar) dialog.findViewById(R.id.progressBar)).isIndeterminate());
        assertEquals(APK.length, file.length());
    }

    @Test
    public void cancelEndsDownload() throws Exception {
        gate = new CountDownLatch(1);
        start(true);
        // Waits until part of the body has been written while the handler is held at the gate.
        await(() -> file.length() > 0);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(dialog.isFinishing());
        // Releasing the gate lets the server finish sending. The cancelled download's file must
        // still be deleted, and no installer may start even after the main looper runs its posted
        // work.
        gate.countDown();
        await(() -> !file.exists());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }
}
