package delivery;

import com.taobao.orange.OrangeConfig;

/**
 * Switch of the account policy pages: when on, the privacy and terms URLs are built from the
 * country's web host instead of the remote per-country URL config.
 */
public final class DeliverySlotStore {
    private DeliverySlotStore() {
    }

    /** Remote switch "policy_url_from_host" of "laz_account_config"; off by default. */
    public static boolean isEnabled() {
        try {
            return "true".equals(OrangeConfig.getInstance().getConfig("laz_account_config", "policy_url_from_host", "false"));
        } catch (Throwable th) {
            return false;
        }
    }
}
