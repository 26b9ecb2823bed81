/*
 * Installs an APK file through a PackageInstaller session; the system then asks the user. Answers
 * with the device bridge's success or error map.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

/**
 * Copies an APK file into a new full-install PackageInstaller session and commits it. The final
 * outcome arrives later as a broadcast back to this app. The returned map carries only the session
 * id. A missing file and any thrown exception both come back as error maps instead of being
 * thrown.
 */
public final class ApkInstaller {
    public static Map<String, Object> install(Context context, String path) {
        File apk = new File(path);
        // Directories and absent paths are both reported as not_found before any session is
        // created.
        if (!apk.isFile()) return DeviceBridgePlugin.errorResult("not_found", "APK file not found: " + path);
        try {
            PackageInstaller installer = context.getPackageManager().getPackageInstaller();
            int sessionId = installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(apk);
                     OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                    in.transferTo(out);
                    // Flushes the written bytes to disk before the stream closes and the session
                    // is committed.
                    session.fsync(out);
                }
                // setPackage keeps the status broadcast inside this app.
                Intent done = new Intent("com.jalbezo.APK_INSTALL_STATUS").setPackage(context.getPackageName());
                // The session id serves as the request code, so each install gets its own
                // PendingIntent. FLAG_MUTABLE lets the installer add its status extras to the
                // intent.
                session.commit(PendingIntent.getBroadcast(context, sessionId, done,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
            return DeviceBridgePlugin.successResult(Collections.singletonMap("sessionId", sessionId));
        } catch (Exception e) {
            // A null exception message becomes the text "null".
            return DeviceBridgePlugin.errorResult("failed", String.valueOf(e.getMessage()));
        }
    }
}
