package compat;

import android.content.pm.PackageInstaller;

import java.io.IOException;
import java.io.OutputStream;

public final class InstallerCompat {
    private InstallerCompat() {
    }

    /**
     * The stream that writes the APK into the session, its length not known in advance.
     */
    public static OutputStream openSessionStream(PackageInstaller.Session session) throws IOException {
        return session.openWrite("package", 0, -1);
    }
}
