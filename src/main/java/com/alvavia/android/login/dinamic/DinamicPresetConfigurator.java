/*
 * Sets up a login dynamic-template engine with a built-in preset configuration, then passes every
 * template name found under templateConfiguration.all to downloadTemplates. The preset string and
 * the extracted names live in static fields. They are computed on the first init and reused by
 * later calls in the same process.
 */
package com.alvavia.android.login.dinamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.AriseDinamicEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.Set;

public final class DinamicPresetConfigurator extends AriseDinamicEngine {

  private static String presetConfig;
  private static String[] presetTemplateNames;

  @Override
  public final void init(String str) {
    // The argument is ignored; the engine is always initialised under "login".
    super.init("login");

    // Template map handed to downloadTemplates; it holds only an empty "fields" object.
    JSONObject templateMap = new JSONObject();
    templateMap.put("fields", new JSONObject());

    if (TextUtils.isEmpty(presetConfig)) {
                  presetConfig = "{\"configurationVersion\":\"24121000\",\"templateConfiguration\":{\"all\":{\"arise_login_auto_login_banner_tips\":{\"name\":\"arise_login_auto_login_banner_tips\",\"preDownload\":true,\"url\":\"https://cdn.example/l_pub/arise_login_auto_login_banner_tips/1729499711418/arise_login_auto_login_banner_tips.zip\",\"version\":\"1\"},\"arise_login_benefit_signup_voucher\":{\"name\":\"arise_login_benefit_signup_voucher\",\"preDownload\":true,\"url\":\"https://cdn.example/l_pub/arise_login_benefit_signup_voucher/1733821474894/arise_login_benefit_signup_voucher.zip\",\"version\":\"14\"},\"arise_login_signup_benefit_usp_banner\":{\"name\":\"arise_login_signup_benefit_usp_banner\",\"preDownload\":true,\"url\":\"https://cdn.example/l_pub/arise_login_signup_benefit_usp_banner/1729510687077/arise_login_signup_benefit_usp_banner.zip\",\"version\":\"2\"}}}}";
            }
    // The preset goes to the chameleon component only when getChameleon returns one; the parsing
    // and download below run either way.
    if (getChameleon() != null && presetConfig != null) {
        getChameleon().setPresetTemplateConfiguration(presetConfig);
    }
    if (presetConfig != null) {
      JSONObject object = JSON.parseObject(presetConfig);

      // Each level is checked before the code descends into it, so a config without
      // templateConfiguration or all skips extraction instead of throwing. Once the names are set
      // they are never recomputed.
      if (presetTemplateNames == null &&
          object != null &&
          object.containsKey("templateConfiguration") &&
          object.getJSONObject("templateConfiguration") != null &&
          object.getJSONObject("templateConfiguration").containsKey("all") &&
          object.getJSONObject("templateConfiguration").getJSONObject("all") != null)
      {
        Set<String> templates = object.getJSONObject("templateConfiguration").getJSONObject("all").keySet();
        presetTemplateNames = templates.toArray(new String[templates.size()]);
      }

      if (presetTemplateNames != null) {
        downloadTemplates(templateMap, presetTemplateNames);
      }
    }
  }

  @Override
  public final void onDXEngineReady(DinamicXEngine dinamicXEngine) {
  }
}
