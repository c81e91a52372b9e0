// Stand-in for the hot-patch runtime's path helper: where patched native libraries go.
package patchfiles;

import android.content.Context;

import java.io.File;

public final class PatchPathUtils {
    private PatchPathUtils() {
    }

    public static String getLibraryDir(Context context) {
        return new File(new File(context.getFilesDir(), "instantpatch"), "lib").getPath();
    }
}
