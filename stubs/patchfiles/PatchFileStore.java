// Stand-in for the hot-patch runtime's patch file store: keeps the patch parts under files/instantpatch of the app.
package patchfiles;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PatchFileStore {
    private final File root;

    public PatchFileStore(Context context) {
        root = new File(context.getFilesDir(), "instantpatch");
    }

    /** The stored dex patch of that version; its folder made when create is true. */
    public File getDexPatchFile(int patchVersion, boolean create) {
        File dir = new File(root, "dex");
        if (create) {
            dir.mkdirs();
        }
        return new File(dir, patchVersion + ".zip");
    }

    /** The folder of the stored resource patch, or null when there is none. */
    public File getResPatchDir() {
        File dir = new File(root, "res");
        return dir.isDirectory() ? dir : null;
    }

    /** Stores the resource patch's bytes; true when written. */
    public boolean saveResPatch(byte[] data) {
        if (data == null) {
            return false;
        }
        File dir = new File(root, "res");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "resources.zip"))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the patch file at path to the dex patch of that version; null when it cannot. */
    public File extractDexPatch(int patchVersion, String path) throws IOException {
        File src = new File(path);
        if (!src.isFile()) {
            return null;
        }
        File dst = getDexPatchFile(patchVersion, true);
        FileCopier.copyFile(src, dst);
        return dst;
    }

    public void clearDexPatch() {
        FileCopier.delete(new File(root, "dex"));
    }

    public void clearResPatch() {
        FileCopier.delete(new File(root, "res"));
    }
}
