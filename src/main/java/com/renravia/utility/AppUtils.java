/*
 * Gives the app a stable installation id. On the first request, a random UUID is written to the
 * INSTALLATION file in the app's files directory. Every later request reads that file back and
 * keeps the value in a static cache. The id lasts until that file is deleted.
 */
package com.renravia.utility;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

public class AppUtils {
    private static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");

    public static class InstallationId {
        private static String cachedId = null;

        /**
         * synchronized so that two first-time callers cannot both create the file. Any IO error is
         * rethrown as a RuntimeException and cachedId stays null, so the next call tries again.
         */
        public synchronized static String getInstallationId(Context context) {
            if (cachedId == null) {
                File installation = new File(context.getFilesDir(), "INSTALLATION");
                try {
                    if (!installation.exists())
                        writeInstallationFile(installation);
                    cachedId = readInstallationFile(installation);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return cachedId;
        }

        private static String readInstallationFile(File installation) throws IOException {
            RandomAccessFile accessFile = new RandomAccessFile(installation, "r");
            byte[] bytes = new byte[(int) accessFile.length()];
            accessFile.readFully(bytes);
            accessFile.close();
            // Decodes with the platform default charset. The stored UUID text is ASCII, so the
            // round trip gives back the same 36-character string.
            return new String(bytes);
        }

        private static void writeInstallationFile(File installation) throws IOException {
            FileOutputStream out = new FileOutputStream(installation);
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
        }
    }
}
