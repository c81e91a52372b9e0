package tracking;

import com.alvavia.android.compat.service.ut.MrvUtHelper;

/**
 * Reports the steps of the device identity SDKs' start: type 0 is the UMID token, 1 the APDID
 * token, 2 the Google advertising id; status 0 is an attempt, 1 a success, -1 a failure (with the
 * failure message, or the SDK's code, when there is one).
 */
public final class AliPayTracker {
    private static final String[] TYPE_NAMES = {"umid", "apdid", "gaid"};

    private AliPayTracker() {
    }

    public static void reportStatus(int type, int status) {
        // Sends the same hit with an empty message.
        reportStatusMessage(type, status, "");
    }

    public static void reportStatusMessage(int type, int status, String message) {
        // Types outside 0..2 are reported under their number; for example, type 5 sends event
        // "init_5".
        String name = type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : String.valueOf(type);
        MrvUtHelper hit = MrvUtHelper.createCustomHit("DeviceSecurity", "init_" + name);
        hit.addArg("status", String.valueOf(status));
        // A null message is sent as an empty string.
        hit.addArg("message", message == null ? "" : message);
        hit.send2();
    }

    /**
     * These three forward unchanged. commitSuccess never sends a message.
     */
    public static void commitSuccess(int type, int status) {
        reportStatus(type, status);
    }

    public static void commitFailure(int type, int status, String message) {
        reportStatusMessage(type, status, message);
    }

    public static void trackResult(int type, int status, String message) {
        reportStatusMessage(type, status, message);
    }
}
