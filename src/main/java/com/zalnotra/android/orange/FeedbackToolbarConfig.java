/*
 * Reads the feedback_country_switch enable value from Orange when constructed. If that value is
 * non-empty, applyFeedbackSwitch writes an on/off flag for the feedback toolbar item into
 * toolbar_config_prefs under two keys. The value is parsed as a JSON object keyed by the
 * upper-cased environment country code.
 */
package com.zalnotra.android.orange;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;

public final class FeedbackToolbarConfig {
    private String feedbackSwitchConfig;
    private SharedPreferences prefs;

    public FeedbackToolbarConfig() {
        this.feedbackSwitchConfig = OrangeConfig.getInstance().getConfig("feedback_country_switch", "enable", null);
    }

    public final void applyFeedbackSwitch(Application app_params) {
        if (!TextUtils.isEmpty(this.feedbackSwitchConfig)) {
            this.prefs = app_params.getSharedPreferences("toolbar_config_prefs", 0);
            String lz_feedback_toolbar_config_key = R.id.laz_ui_item_user_feedback + "";
            String key_feedback_toolbar_config = "user_feedback_state";
            Application globalApp = LazGlobal.application;
            String switchConfig = this.feedbackSwitchConfig;
            // This stays true when the country lookup fails, when the JSON does not parse, or when
            // the country key is missing, because getBoolean throws in that case.
            boolean enabled = true;

            String countryCode = "";
            try {
                countryCode = I18NMgt.getInstance(globalApp).getENVCountry().getCode().toUpperCase();
                enabled = new JSONObject(switchConfig).getBoolean(countryCode);
            } catch (Throwable ignore) {
            }
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.clear();
            edit.putBoolean(lz_feedback_toolbar_config_key, enabled).apply();
            edit.putBoolean(key_feedback_toolbar_config, enabled).apply();
        }
    }
}
