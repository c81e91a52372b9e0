// Stand-in for the project's helper imported as android.taobao.windvane.jsbridge.api.IntentUtils.
package android.taobao.windvane.jsbridge.api;

import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static Intent createIntent(String action) {
        return new Intent(action);
    }
}
