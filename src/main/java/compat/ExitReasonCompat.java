package compat;

import android.app.ApplicationExitInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class ExitReasonCompat {
    /**
     * The reason code of a process exit (ApplicationExitInfo.REASON_*).
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static int getReason(final ApplicationExitInfo exitInfo) {
        // exitInfo must not be null. The call exists only from API 30 (R).
        return exitInfo.getReason();
    }
}
