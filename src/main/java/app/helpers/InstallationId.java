/*
 * Gives the installation a random UUID kept in a file named INSTALLATION under the app's files
 * directory and cached in memory after the first read. The first call on a fresh install writes
 * the UUID and reads it back, so later calls and later process starts return the same value, and
 * the synchronized getter keeps concurrent first calls in one process from writing twice.
 */
package app.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public abstract class InstallationId {
    private static String cachedId;

    // Returns a unique identifier for this installation.
    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    writeInstallationId(installation);
                }
                cachedId = readInstallationId(installation);
            } catch (Exception e) {
                // Any I/O failure is rethrown unchecked, and cachedId stays null so the next call
                // tries again.
                throw new RuntimeException(e);
            }
        }

        return cachedId;
    }

    private static String readInstallationId(File f) throws IOException {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(f, "r")) {
            byte[] bytes = new byte[(int) randomAccessFile.length()];
            randomAccessFile.readFully(bytes);
            return new String(bytes);
        }
    }

    private static void writeInstallationId(File installation) throws IOException {
        try (FileOutputStream out = new FileOutputStream(installation)) {
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
        }
    }
}
