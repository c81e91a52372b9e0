// Stand-in for the project's small helper imported under androidx.appcompat.widget.v_2: whether the
// app may read shared storage (0 when granted, as Context.checkSelfPermission answers).
package androidx.appcompat.widget;

import android.Manifest;
import android.content.Context;

public final class v_2 {
    private v_2() {
    }

    public static int a(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
