/*
 * Runs the update screen (GetUpdate) under Robolectric against a local HTTP or HTTPS server that
 * serves a fixed 100,000-byte payload. The class setup makes a self-signed key pair with keytool
 * and points the JVM trust store at it. start() then builds the server, launches the activity with
 * the update extras and records where the partial and finished downloads live. Tests click buttons
 * and poll with await(), which also drains the main looper. The server handler records the Range
 * header, and the gate can hold a response partway through. stop() releases any held response and
 * shuts the server down.
 */
package miveren.hlibs.android.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.widget.*;

import com.sun.net.httpserver.*;
import com.vnapps.nextplayer.R;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.net.ssl.*;

import code.name.monkey.retromusic.activities.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.*;

import app.ui.ClickHandler;
import storage.StorageHelper;

/**
 * Conscrypt is turned off so TLS goes through the JDK provider, which reads the javax.net.ssl
 * trust store properties set in the class setup.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GetUpdateTest {
    /**
     * Filled once from Random(7), so the bytes are the same on every run; 100,000 bytes show as
     * 100000/1024 = 97.66, or "97.7 KB".
     */
    static final byte[] APK = new byte[100_000];
    /**
     * Must match the "secret" store and key passwords given to keytool.
     */
    static final char[] PW = "secret".toCharArray();
    static File keys;
    HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread; null means the last
     * request carried no Range header.
     */
    volatile String range;
    /**
     * Any value other than 200 sends only headers, with length -1 and no body.
     */
    volatile int status = 200;
    /**
     * When set, the handler sends the first 40,000 bytes and then blocks until the latch is
     * counted down, so a test can act in the middle of a download.
     */
    volatile CountDownLatch gate;
    ActivityController<GetUpdate> controller;
    GetUpdate activity;
    File partial, apk;

    @BeforeClass
    public static void trustTestCertificate() throws Exception {
        new Random(7).nextBytes(APK);
        keys = File.createTempFile("keys", ".p12");
        // Only the unique name is kept; keytool creates the keystore file at that path itself.
        keys.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        assertEquals(0, p.waitFor());
        // The same PKCS12 file serves as the trust store, so the self-signed server certificate is
        // accepted by default TLS clients created after this point.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Port 0 lets the system pick a free port, which is read back to build the URL that is
     * returned.
     */
    String start(boolean https) throws Exception {
        if (https) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new FileInputStream(keys), PW);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PW);
            SSLContext ctx = SSLContext.getInstance("TLS");
            // The server only presents its own key, so no trust managers are given.
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ctx));
            server = s;
        } else server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            range = ex.getRequestHeaders().getFirst("Range");
            // Strips the non-digits from the header, so "bytes=30000-" becomes 30000; with no
            // header the transfer starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A resumed request gets 206 and the remaining length, for example 100,000 − 30,000 =
            // 70,000 bytes.
            ex.sendResponseHeaders(status == 200 && from > 0 ? 206 : status, status == 200 ? APK.length - from : -1);
            try (OutputStream out = ex.getResponseBody()) {
                if (status != 200) return;
                // Assumes from is at most 60,000, so that the first write of 40,000 bytes fits in
                // the array.
                out.write(APK, from, 40_000);
                // The flush gets the first block to the client before the gate blocks, so the
                // partial file can grow.
                out.flush();
                if (gate != null) gate.await();
                out.write(APK, from + 40_000, APK.length - from - 40_000);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        server.start();
        String url = (https ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetUpdate.class).putExtra("DEF_EXTRA_UPDATE", url)
                .putExtra("DEF_EXTRA_PACKAGE", "other.app").putExtra("DEF_EXTRA_VERSION", "2.0");
        // setup() takes the activity through create, start and resume, so its views can be found.
        controller = Robolectric.buildActivity(GetUpdate.class, intent).setup();
        activity = controller.get();
        partial = new File(StorageHelper.getFirstSDPath(activity) + "download_cache");
        apk = new File(StorageHelper.storageDir(activity), "download.apk");
        return url;
    }

    @After
    public void stop() {
        // Releases a blocked handler thread so that stop() is not left waiting on it.
        if (gate != null) gate.countDown();
        server.stop(0);
    }

    /**
     * Polls every 20 ms for up to 20 seconds, idling the main looper each round so that posted UI
     * work such as toasts and button changes runs.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The installer session's result shows up as a started activity with this action; it is
     * returned so a test can send back a status.
     */
    Intent awaitInstallerResult() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent result = app.getNextStartedActivity();
        assertEquals("exampledev.hlibs.android.update.content.SESSION_API_PACKAGE_INSTALLED", result.getAction());
        return result;
    }

    @Test
    public void updateButtonDownloadsOverHttpsAndInstalls() throws Exception {
        start(true);
        activity.findViewById(R.id.btnUpdate).performClick();
        Intent result = awaitInstallerResult();
        // A fresh download sends no Range header.
        assertNull(range);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals("97.7 KB", ((TextView) activity.findViewById(R.id.txtSize)).getText().toString());
        // Sending the result back with STATUS_SUCCESS gives the toast and makes the activity
        // finish.
        controller.newIntent(result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        assertEquals("Install succeeded!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void httpDownloadResumesFromPartialFileLength() throws Exception {
        String url = start(false);
        // A 30,000-byte partial file should produce a request for "bytes=30000-". The 70,000 bytes
        // served are then joined to it to make the full payload.
        Files.write(partial.toPath(), Arrays.copyOf(APK, 30_000));
        new ClickHandler(activity, 6, url).onClick(activity.findViewById(R.id.btnUpdate));
        awaitInstallerResult();
        assertEquals("bytes=30000-", range);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void downloadedApkIsInstalledWithoutDownloading() throws Exception {
        start(true);
        // With the APK already in place, no request is made, so range stays null.
        Files.write(apk.toPath(), APK);
        activity.findViewById(R.id.btnUpdate).performClick();
        awaitInstallerResult();
        assertNull(range);
    }

    @Test
    public void foundUpdateOpensUpdateScreen() throws Exception {
        String url = start(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        new ClickHandler(activity, 0, main).onClick(main.getWindow().getDecorView());
        // The started intent must carry the server URL and the main activity's package name.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, opened.getStringExtra("DEF_EXTRA_UPDATE"));
        assertEquals(main.getPackageName(), opened.getStringExtra("DEF_EXTRA_PACKAGE"));
    }

    @Test
    public void cancelDeletesPartialFile() throws Exception {
        // Set before start() so that the handler created there blocks after the first 40,000
        // bytes.
        gate = new CountDownLatch(1);
        start(true);
        activity.findViewById(R.id.btnUpdate).performClick();
        // Some bytes have reached the partial file, so the download is under way when cancel is
        // pressed.
        await(() -> partial.length() > 0);
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        // Once released, the handler finishes; the partial file must then disappear and no APK
        // must be left.
        gate.countDown();
        await(() -> !partial.exists());
        assertFalse(apk.exists());
    }

    @Test
    public void failedDownloadOffersResume() throws Exception {
        // The 500 response has no body, so the download fails. The update button comes back
        // labelled "Resume".
        status = 500;
        start(true);
        Button update = activity.findViewById(R.id.btnUpdate);
        update.performClick();
        await(update::isShown);
        assertEquals("Resume", update.getText().toString());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
