/*
 * Keeps per-country address book downgrade URLs, read from the "address_book" key of the Orange
 * config group "account_downgrade". The eagerly built singleton registers itself as that group's
 * listener. Each update parses the JSON into a fresh map that replaces the old one.
 * LazUrlProvider.getAddressBookUrl asks getDowngradeUrl for the current env country.
 */
package com.zalnotra.settings.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.g_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class LazDownUrlProvider implements g_2 {

    private static final LazDownUrlProvider INSTANCE = new LazDownUrlProvider();
    /**
     * Null until the first successful update, so lookups return null before then.
     */
    private HashMap downgradeMap;

    private static class DownBean implements Serializable{
        public boolean downgrade;
        public String url;
    }
    private LazDownUrlProvider() {
        I18NMgt.getInstance(LazGlobal.application);
        downgradeMap = null;

        OrangeConfig.getInstance().registerListener(new String[] { "account_downgrade" }, this);
    }

    public static LazDownUrlProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Reads one object per supported country code. For example,
     * {"FR":{"downgrade":true,"url":"u"}} maps FR to a bean with url "u", and ES, absent from the
     * JSON, gets no entry.
     */
    private static HashMap parseDowngrades(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);

        HashMap downgradeBeans = new HashMap<>();

        for (Country supportedCountry : SupportedCountries.SUPPORTED_COUNTRIES) {
            String countryStr = supportedCountry.getCode();
            JSONObject item = jsonObject.getJSONObject(countryStr);
            if (item != null) {
                DownBean bean = new DownBean();
                // A missing downgrade key counts as false.
                bean.downgrade = item.containsKey("downgrade") ? item.getBoolean("downgrade").booleanValue() : false;
                bean.url = item.getString("url");
                // An entry with a null or empty url is dropped even when downgrade is true.
                if (!TextUtils.isEmpty(bean.url)) {
                    downgradeBeans.put(supportedCountry, bean);
                }
            }
        }
        return downgradeBeans;
    }

    public final String getDowngradeUrl(Country enCountry) {
        HashMap map = this.downgradeMap;
        // A null country, no map yet, or a false flag all give null.
        if (map != null && enCountry != null && map.containsKey(enCountry)) {
            DownBean value = (DownBean) map.get(enCountry);
            if (value != null && value.downgrade) {
                return value.url;
            }
        }
        return null;
    }

    @Override
    public void onConfigUpdate(String groupName, boolean isFromCache) {
        try {
            Map<String, String> config = OrangeConfig.getInstance().getConfigs("account_downgrade");
            String downgradeInfo = config.get("address_book");
            // The map is assigned only after parsing finishes, so any throwable leaves the
            // previous map in place and is reported.
            downgradeMap = parseDowngrades(downgradeInfo);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "LazDownUrlProvider.onConfigUpdate", e);
        }
    }
}
