// Stand-in for the hot-patch runtime's file helper: copies and deletes patch files.
package patchfiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileCopier {
    private FileCopier() {
    }

    /** Copies file into the folder dstDir (made when missing). */
    public static void copy(File file, String dstDir) throws IOException {
        File dir = new File(dstDir);
        dir.mkdirs();
        copyFile(file, new File(dir, file.getName()));
    }

    static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
