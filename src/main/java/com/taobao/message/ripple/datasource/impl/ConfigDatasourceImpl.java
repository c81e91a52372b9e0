/*
 * Keeps the "menuitems" setting (subtype 1, version 1) for a given type and country in a local
 * table, and refetches it over the network when it is missing or stale. loadResults first calls
 * queryConfig; a fresh hit answers the listener at once, otherwise it builds a settings request
 * and sends it through CallbackRegistry callback 1 with a GetConfigCallback. That callback later
 * calls saveConfig, which inserts or updates the row through the same configDao and returns the
 * stored model. All table access goes through the one ConfigDaoWrapper created in the constructor.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.ripple.datasource.RippleResultLoader;
import com.taobao.message.ripple.db.dao.ConfigDaoWrapper;
import com.taobao.message.ripple.network.getconfig.MtopImSettingServiceGetSettingsRequest;

import java.util.List;

public final class ConfigDatasourceImpl implements RippleResultLoader {
    private ConfigDaoWrapper configDao;

    /**
     * Returns null without touching the table when settingType or type is empty. Otherwise it
     * looks up the current row through queryConfig. If none is found, it adds a new model. If one
     * is found, it records the new content, a cacheTime taken from c_2.i() and updateVersion 0 as
     * store changes, then updates that row.
     */
    static ConfigModel saveConfig(ConfigDatasourceImpl impl, String settingType, String type,
                                  String subType, int version, String country, String result) {
        ConfigModel configModel = null;
        if (!TextUtils.isEmpty(settingType) && !TextUtils.isEmpty(type)) {
            configModel = impl.queryConfig(version, settingType, type, subType, country);
            if (configModel == null) {
                configModel = new ConfigModel();
                configModel.setSettingType(settingType);
                configModel.setType(type);
                configModel.setVersion(version);
                configModel.setSubType(subType);
                // This country is overwritten a few lines below by the suffixed form.
                configModel.setCountry(country);
                configModel.setContent(result);
                configModel.setCacheTime(com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i());
                configModel.setUpdateVersion(0);
                // The suffix is added after the model is filled. For example, country "CN" with
                // language code "en" is stored as "CN_en".
                configModel.setCountry(
                    configModel.getCountry()
                        + "_"
                        + ConfigManager.getInstance().getMultiLanguageProvider().getLanguage().getCode());
                impl.configDao.add(configModel);
            } else {
                configModel.recordStoreChange("content", result);
                configModel.recordStoreChange("cacheTime", com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i());
                configModel.recordStoreChange("updateVersion", 0);
                impl.configDao.update(configModel);
            }

            android.taobao.windvane.util.d_2.c("ConfigDatasourceImpl", "setRelation:", configModel);
        }
        return configModel;
    }

    @Override
    public final void loadResults(String type, String country,
                                  GetResultListener listener) {
        // Setting type, subtype and version are fixed here, so only type and country vary between
        // calls. GetConfigCallback repeats the same constants, so a change to one must be matched
        // in the other.
        String settingType = "menuitems";
        String subType = "1";
        int version = 1;
        // This check only logs and does not return, so execution continues with the same
        // parameters.
        if (TextUtils.isEmpty(settingType) || TextUtils.isEmpty(type)
                || TextUtils.isEmpty(subType)) {
            android.taobao.windvane.util.d_2.l(4, "ConfigDatasourceImpl", "getConfig error param");
        }

        final ConfigModel configModel = queryConfig(version, settingType, type, subType, country);
        // A refresh is needed when nothing is cached, or when c_2.i() minus the stored cacheTime
        // reaches 86,400,000 (24*60*60*1000). A difference of 86,399,999 still serves the cached
        // model.
        boolean needRefresh = configModel == null ||
                com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i() - configModel.getCacheTime() >= 24 * 60 * 60 * 1000L;
        //cache hit
        if (!needRefresh) {
            listener.onSuccess(configModel, null);
            return;
        }

        // When no API name is registered under this key, the listener is never called: the method
        // throws if e_2.v() is true and returns silently otherwise.
        String apiName = (String) com.google.android.gms.internal.icing.a_2.b("get_confing_setting");
        if (TextUtils.isEmpty(apiName)) {
            if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                throw new IllegalArgumentException("get_confing_setting api not registered");
            } else {
                return;
            }
        }
        MtopImSettingServiceGetSettingsRequest request =
                new MtopImSettingServiceGetSettingsRequest();
        request.setAPI_NAME(apiName);
        request.setSettingType(settingType);
        // type must parse as an integer, such as "3". A non-numeric value such as "abc" raises
        // NumberFormatException, which is rethrown or swallowed according to e_2.v(), again
        // without notifying the listener.
        try {
            request.setSubtype(Integer.parseInt(subType));
            request.setType(Integer.parseInt(type));
        } catch (Exception e) {
            if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                throw e;
            } else {
                return;
            }
        }
        request.setVersion(version);
        // The reply goes to GetConfigCallback, which stores the result and notifies the listener.
        CallbackRegistry.getInstance().getCallback(1)
                .sendRequest(request.toRequestMap(), new GetConfigCallback(this, type, country, listener));
    }

    /**
     * Builds a probe model from the key fields and asks configDao for matching rows. It returns a
     * model only when exactly one row matches, so zero or several matches both give null. Empty
     * settingType, type or subtype also give null, after a log call.
     */
    public ConfigModel queryConfig(final int version, String settingType, String type,
                                   String subtype, String country) {
        if (!TextUtils.isEmpty(settingType) && !TextUtils.isEmpty(type)
                && !TextUtils.isEmpty(subtype)) {

            ConfigModel model = new ConfigModel();
            model.setSettingType(settingType);
            model.setType(type);
            model.setSubType(subtype);
            // saveConfig stores new rows with country + "_" + language code, so this lookup finds
            // them only if c_2.a(country, "_") produces the same prefix.
            String countryWithLang = new StringBuilder(android.taobao.windvane.extra.uc.c_2.a(country, "_"))
                .append(ConfigManager.getInstance().getMultiLanguageProvider().getLanguage().getCode())
                .toString();
            model.setCountry(countryWithLang);
            model.setVersion(version);
            // updateVersion 0 is part of the probe, and saveConfig writes 0 on both insert and
            // update, so rows it stores match this lookup.
            model.setUpdateVersion(0);
            List<ConfigModel> result = (List<ConfigModel>)this.configDao.query(model);
            ConfigModel configModel = null;
            if (result != null && result.size() == 1) {
                configModel = result.get(0);
            }
            return configModel;
        } else {
            android.taobao.windvane.util.d_2.l(4, "ConfigDatasourceImpl", "getConfigFromDB error param");
        }

        return null;
    }

    public ConfigDatasourceImpl(String identifier) {
        this.configDao = new ConfigDaoWrapper(identifier);
    }
}
