// Stand-in for the hot-patch runtime's preferences helper: the editor of a private preferences file.
package patchsupport;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsEditors {
    private SharedPrefsEditors() {
    }

    public static SharedPreferences.Editor edit(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }
}
