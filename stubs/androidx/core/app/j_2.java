// Stand-in for the app's service-start helper placed under androidx.core.app (obfuscated name kept): starts the
// service class with the intent.
package androidx.core.app;

import android.content.Context;
import android.content.Intent;

public final class j_2 {
    private j_2() {
    }

    /** Starts the service cls of this app with the intent's action and extras. */
    public static void a(Context context, Class<?> cls, Intent intent) {
        intent.setClass(context, cls);
        context.startService(intent);
    }
}
