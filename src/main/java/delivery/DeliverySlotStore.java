package delivery;

import com.taobao.orange.OrangeConfig;

/**
 * Switch of the account policy pages: when on, the privacy and terms URLs are built from the
 * country's web host instead of the remote per-country URL config.
 */
public final class DeliverySlotStore {
    private DeliverySlotStore() {
    }

    /** Logs the parameters of the launch event (cold or warm) that was just sent. */
    public static void recordLaunchParams(java.util.Map<String, String> params) {
        // These two methods only log; nothing is stored.
        android.util.Log.i("LaunchTrack", String.valueOf(params));
    }

    /** Logs a named error event with its message (e.g. "DestroyMiniAppError"). */
    public static void record(String event, String message) {
        android.util.Log.e(event, String.valueOf(message));
    }

    /** Remote switch "policy_url_from_host" of "laz_account_config"; off by default. */
    public static boolean isEnabled() {
        try {
            // Only the exact text "true" turns the switch on. A missing key or a config read
            // failure counts as off.
            return "true".equals(OrangeConfig.getInstance().getConfig("laz_account_config", "policy_url_from_host", "false"));
        } catch (Throwable th) {
            return false;
        }
    }
}
