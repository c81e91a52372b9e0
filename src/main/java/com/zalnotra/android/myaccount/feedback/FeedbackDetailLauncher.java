package com.zalnotra.android.myaccount.feedback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.common.LazGlobal;

/** Constants and switches of the feedback page. */
public final class FeedbackDetailLauncher {
    /** Unset duration of the feedback tracking hits. */
    public static final int DEFAULT_VALUE = 0;

    private FeedbackDetailLauncher() {
    }

    /**
     * The customer care mode of the feedback page, on per country by the remote config
     * "feedback_country_switch"/"enable" (a JSON of country code to "true"; es by default), the
     * same switch the tlog upload reads.
     */
    public static final class CustomerCareSwitch {
        private CustomerCareSwitch() {
        }

        public static boolean isEnabledForCountry() {
            try {
                // The default applies while the config has no value, and it turns the mode on for
                // es only.
                String config = OrangeConfig.getInstance().getConfig("feedback_country_switch", "enable", "{\"es\":\"true\"}");
                String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
                JSONObject json = JSON.parseObject(config);
                // A country missing from the JSON, or any value other than "true", means off.
                return json != null && "true".equals(json.getString(country));
            } catch (Throwable th) {
                // Any failure in reading or parsing the config means off.
                return false;
            }
        }

        /** The help center action and the bottom submit button show in customer care mode. */
        public static boolean shouldShowCustomerCare() {
            // The config is read anew on each call.
            return isEnabledForCountry();
        }
    }
}
