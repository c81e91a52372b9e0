package photocache;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps copies of photos (screenshots) that web pages read back through the WindVane cache URL
 * "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=ID". The id is the time of saving; 0 means not cached.
 */
public final class PhotoCacheHelper {

    private PhotoCacheHelper() {
    }

    /** The cache folder, or null before the application is set. */
    public static File getCacheDir() {
        Application application = LazGlobal.application;
        if (application == null) {
            return null;
        }
        File dir = new File(application.getCacheDir(), "wvcache_photo");
        // The folder is created on every call, so callers can write into it at once. An existing
        // folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    /** The cached copy of the photo with this id, or null. */
    public static File getPhoto(long id) {
        File dir = getCacheDir();
        if (dir == null) {
            return null;
        }
        // The file name is the id followed by ".jpg"; for example, id 42 is stored as "42.jpg".
        File photo = new File(dir, id + ".jpg");
        return photo.exists() ? photo : null;
    }

    /** Copies the file into the cache and returns its id, or 0 when it could not be cached. */
    public static synchronized long savePhoto(File file) {
        File dir = getCacheDir();
        if (file == null || !file.isFile() || dir == null) {
            return 0L;
        }
        // Ids start at the current time in milliseconds. When a file with that id exists, the next
        // id is tried, so two saves in the same millisecond get different ids. The method is
        // synchronized, so the check and the write are not interleaved by two callers.
        long id = System.currentTimeMillis();
        while (new File(dir, id + ".jpg").exists()) {
            id++;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(dir, id + ".jpg"))) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so the
            // loop stops only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return id;
        } catch (Exception e) {
            // Any read or write failure gives 0, the "not cached" id.
            return 0L;
        }
    }
}
