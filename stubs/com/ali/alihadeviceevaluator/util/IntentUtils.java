// Stand-in for the project's helper imported as com.ali.alihadeviceevaluator.util.IntentUtils.
package com.ali.alihadeviceevaluator.util;

import android.content.Intent;
import android.os.Bundle;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** The intent's extras (an empty bundle when it has none). */
    public static Bundle getExtras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras == null ? new Bundle() : extras;
    }
}
