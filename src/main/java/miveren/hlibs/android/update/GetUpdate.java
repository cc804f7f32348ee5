/*
 * Shows an update or install prompt built from intent extras; its update button passes the URL to
 * ClickHandler under code 10. installApk installs a local APK. From Android 10 it streams the file
 * into a PackageInstaller session and commits it with a PendingIntent that targets this activity,
 * and onNewIntent then reports the install status. On older releases it opens the file with the
 * system package viewer through a file URI and finishes.
 */
package miveren.hlibs.android.update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.vnapps.nextplayer.R;

import app.ui.ClickHandler;

import base.BaseActivity;

import compat.InstallerCompat;

import checks.NullChecks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import listeners.ClickListener;

public final class GetUpdate extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * These three fields are set only in onCreate. Package and version default to "", while the
     * URL may be null.
     */
    public String pendingPackage;
    public String pendingVersion;
    public String pendingUrl;

    /**
     * Copies the content at uri into the session 16 KiB at a time until read returns -1, writing
     * only the bytes actually read. Try-with-resources closes both streams even when a read or
     * write throws.
     */
    public final void writeApkToSession(Uri uri, PackageInstaller.Session session) throws IOException {
        try (OutputStream out = InstallerCompat.openSessionStream(session);
             InputStream in = this.getContentResolver().openInputStream(uri)) {
            final byte[] buffer = new byte[16384];
            while (true) {
                NullChecks.requireNonNull(in);
                int bytesRead = in.read(buffer);
                if (bytesRead < 0) break;
                out.write(buffer, 0, bytesRead);
            }
        }
    }

    public final void installApk(File file) {
        Uri uri = Uri.fromFile(file);

        // Android 10 is API level 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PackageInstaller.Session session = null;
            try {
                final PackageInstaller packageInstaller = this.getPackageManager().getPackageInstaller();
                NullChecks.requireExpression("getPackageInstaller(...)", packageInstaller);
                // A full-install session carries a complete APK rather than a split added to an
                // existing install.
                PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                int sessionId = packageInstaller.createSession(params);
                session = packageInstaller.openSession(sessionId);
                NullChecks.requireNonNull(uri);
                this.writeApkToSession(uri, session);
                Intent intent = new Intent(this, GetUpdate.class);
                intent.setAction("exampledev.hlibs.android.update.content.SESSION_API_PACKAGE_INSTALLED");
                // The installer adds the status extras to this intent, which needs FLAG_MUTABLE.
                // FLAG_ONE_SHOT lets the PendingIntent fire only once.
                int flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ONE_SHOT;
                final IntentSender statusReceiver =
                PendingIntent.getActivity(this, 0, intent, flags).getIntentSender();
                NullChecks.requireExpression("getIntentSender(...)", statusReceiver);
                // The status comes back as an intent carrying the SESSION_API_PACKAGE_INSTALLED
                // action, which onNewIntent checks for.
                session.commit(statusReceiver);
                session.close();
                Log.w(this.getPackageName(), "Commit session done!");

            } catch (IOException e) {
                // Abandoning the session discards any partly written data before the error is
                // rethrown as an unchecked exception. The RuntimeException branch does the same.
                if (session != null)
                    session.abandon();
                throw new RuntimeException("Couldn't install package", e);
            } catch (RuntimeException e) {
                if (session != null) {
                    session.abandon();
                }
                throw e;
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // This StrictMode method is not in the public SDK, so it is looked up by
                    // reflection. It lets a file URI go into the intent below on Android 7 and
                    // later, and a failure here is only printed.
                    Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    method.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Sets the APK MIME type so the package installer handles the same file URI.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hn_dialog_getupdate);

        Bundle extra = this.getIntent().getExtras();
        // The intent must carry extras. The extras are fetched and checked again before each of
        // the three reads.
        NullChecks.requireNonNull(extra);
        String url = extra.getString("DEF_EXTRA_UPDATE");
        extra = this.getIntent().getExtras();
        NullChecks.requireNonNull(extra);
        String pkname = extra.getString("DEF_EXTRA_PACKAGE");
        if (pkname == null) {
            pkname = "";
        }

        extra = this.getIntent().getExtras();
        NullChecks.requireNonNull(extra);
        String versionName = extra.getString("DEF_EXTRA_VERSION");
        if (versionName == null) {
            versionName = "";
        }
        this.pendingUrl = url;
        this.pendingPackage = pkname;
        this.pendingVersion = versionName;
        // Install wording appears whenever the target package differs from this app. A missing
        // DEF_EXTRA_PACKAGE becomes "", which never matches, so it also gets install wording.
        if (!NullChecks.areEqual(this.getPackageName(), pkname)) {
            ((Button) this.findViewById(R.id.btnUpdate)).setText(R.string.hn_install);
            ((AppCompatTextView) this.findViewById(R.id.textDesc)).setText(
            this.getString(R.string.hn_install_desc) + " " + pkname
            );
        }
        this.setTitle(this.getString(R.string.update_beta) + ' ' + versionName);
        // Set before any button is pressed, so unless another call replaces it, the caller sees
        // RESULT_OK however the screen closes.
        this.setResult(Activity.RESULT_OK, new Intent());

        this.findViewById(R.id.btnCancel).
        setOnClickListener(new ClickListener(8, this));
        // The skip button is always hidden on this screen.
        this.findViewById(R.id.btnSkipt).setVisibility(View.GONE);
        this.findViewById(R.id.btnUpdate).
        setOnClickListener(new ClickHandler(this, 10, url));
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        NullChecks.requireParameter("intent", intent);
        super.onNewIntent(intent);

        final Bundle extras = intent.getExtras();
        String action = intent.getAction();
        if ("exampledev.hlibs.android.update.content.SESSION_API_PACKAGE_INSTALLED".equals(action)) {
            // Missing extras are treated as STATUS_FAILURE, with a fixed fallback message.
            final int status = extras != null
            ? extras.getInt(PackageInstaller.EXTRA_STATUS)
            : PackageInstaller.STATUS_FAILURE;
            String message = extras != null ? extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE) : null;
            if (message == null) {
                message = "Extra is null: GetUpdate libs";
            }
            switch (status) {
                // The installer supplies an intent in EXTRA_INTENT that opens its confirmation
                // screen. The final status arrives later as another intent, and this activity
                // stays open meanwhile.
                case PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    // Ask the user to confirm the install.
                    Intent confirmIntent = null;
                    if (extras != null) {
                        confirmIntent = (Intent) extras.get(Intent.EXTRA_INTENT);
                    }
                    if (confirmIntent != null) {
                        this.startActivity(confirmIntent);
                    }
                }
                case PackageInstaller.STATUS_SUCCESS ->{
                    Toast.makeText(this, "Install succeeded!", Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                // Failures show the numeric status and the installer's message, and the activity
                // stays open.
                case PackageInstaller.STATUS_FAILURE,
                PackageInstaller.STATUS_FAILURE_ABORTED,
                PackageInstaller.STATUS_FAILURE_BLOCKED,
                PackageInstaller.STATUS_FAILURE_CONFLICT,
                PackageInstaller.STATUS_FAILURE_INCOMPATIBLE,
                PackageInstaller.STATUS_FAILURE_INVALID,
                PackageInstaller.STATUS_FAILURE_STORAGE ->
                Toast.makeText(this, "Install failed! " + status + ", " + message, Toast.LENGTH_SHORT).show();
                default -> Toast.makeText(this, "Unrecognized status received from installer: " + status, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
