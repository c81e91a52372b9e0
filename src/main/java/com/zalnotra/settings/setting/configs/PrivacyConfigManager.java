/*
 * Watches the remote config namespace namespace_setting and, on each update of it, resolves the
 * privacy_protection value for the current country and language, then calls the caller's listener.
 * The lookup tries a country-language key first, then the country code alone, then the namespace's
 * own privacy_protection key with an empty default.
 */
package com.zalnotra.settings.setting.configs;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.remoteconfig.RemoteData;

import java.util.Map;

public final class PrivacyConfigManager {

  public interface UpdateListener {
    void onUpdate();
  }

  public final void addUpdateListener(final UpdateListener listener) {
    RemoteConfigSys.getInstance().registerKeyListener("namespace_setting",
        new ConfigUpdateListener() {
          @Override
          public final void onConfigUpdate(String s, RemoteConfigUpdateInfo remoteConfigUpdateInfo) {
            if ("namespace_setting".equals(s)) {
              RemoteConfigSys instance = RemoteConfigSys.getInstance();
              Map<String, RemoteData> allConfigs = instance.getAllConfigs();
              Country envCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
              Language envLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
              RemoteData remoteData = null;
              // Unless both an environment country and an environment language exist, no
              // per-locale entry is tried and the namespace default is used.
              if (!(envCountry == null || envLanguage == null)) {
                String code = envCountry.getCode();
                // For example, country code SG with language en tries key SG-en first and then SG.
                remoteData = allConfigs.get(String.format("%s-%s",
                    new Object[]{code, envLanguage.getSubtag()}));
                if (remoteData == null) {
                  remoteData = allConfigs.get(code);
                }
              }
              if (remoteData != null) {
                // A locale entry is read as JSON, and its data is replaced by that JSON's
                // privacy_protection field.
                remoteData.data = remoteData.toJsonObject().getString("privacy_protection");
              } else {
                remoteData = instance.getConfig("namespace_setting", "privacy_protection", "");
              }
              remoteData.asString();
              PrivacyConfigManager.this.getClass();
              UpdateListener updateListener = listener;
              if (updateListener != null) {
                updateListener.onUpdate();
              }
            }
          }
        });
  }
}
