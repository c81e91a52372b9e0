// Stand-in for the hot-patch runtime's update check: whether the app's version changed since the last check.
package patchsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public final class PatchStateChecker {
    private static final String PREFS = "instant_patch_state";
    private static final String KEY = "last_version";

    private PatchStateChecker() {
    }

    public static boolean isAppUpdated(Context context) {
        String current;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            current = info.versionName + "/" + info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String last = prefs.getString(KEY, null);
        prefs.edit().putString(KEY, current).apply();
        return last != null && !last.equals(current);
    }
}
