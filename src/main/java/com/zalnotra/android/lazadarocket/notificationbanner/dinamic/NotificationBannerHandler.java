/*
 * Renders a notification guide banner into a ChameleonContainer. show creates a Chameleon for
 * launcher, passes a map built from the url and a page name to updateMutableData, and registers a
 * DynamicEventHandler on its DinamicX engine. It then installs a preset template configuration and
 * fetches the banner template. The template's url, name and version are wrapped into a nested JSON
 * description, which is parsed into a CommonDxTemplate and bound to the container together with a
 * render listener.
 */
package com.zalnotra.android.lazadarocket.notificationbanner.dinamic;

import android.taobao.windvane.extra.uc.a_2;
import android.taobao.windvane.jsbridge.k_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.lazadarocket.dynamic.DynamicEventHandler;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;

public final class NotificationBannerHandler {
  /**
   * These fields are replaced on every call to show and keep the last engine, requester, Chameleon
   * and container.
   */
  DinamicXEngine engine;
  CMLTemplateRequester requester;

  Chameleon chameleon;
  ChameleonContainer container;

  public final void show(ChameleonContainer container, String url, DynamicEventHandler.Callback variationChangeListener) {
    this.container = container;
    chameleon = new Chameleon("launcher");
    engine = chameleon.getDXEngine();
    HashMap data = k_2.c("url", url, "pageName", "notification_show");
    a_2.b("url:   ", url, "NotificationTemplateHandler");
    chameleon.updateMutableData(null, data);
    engine.v(-8953652536878465603L, new DynamicEventHandler(variationChangeListener));

    // Installed before fetchTemplate, so the fetch below runs with this configuration already in
    // place.
    chameleon.setPresetTemplateConfiguration("{\"configurationVersion\": \"240812\",\"templateConfiguration\": {\"all\": {\"arise_biz_launcher_notification_guide_banner\": {\"preDownload\": true,\"name\": \"arise_biz_launcher_notification_guide_banner\",\"version\": 4,\"url\": \"https://templates.example/l_pub/arise_biz_launcher_notification_guide_banner/1724156534318/arise_biz_launcher_notification_guide_banner.zip\"}}}}");
    
    CMLTemplateLocator template = new CMLTemplateLocator("launcher","arise_biz_launcher_notification_guide_banner");

    CMLTemplate template1 = chameleon.fetchTemplate(new CMLTemplateRequester(template,null));
    JSONObject dataJson = new JSONObject();
    dataJson.put("fields", new JSONObject());
    JSONObject templateJson = new JSONObject();
    // When no template is fetched, the description carries only the type and customize entries,
    // with no url, name or version.
    if (template1 != null) {
      templateJson.put("url", template1.url);
      templateJson.put("name", template1.name);
      templateJson.put("version", template1.version);
    }
    templateJson.put("type", "dinamic");
    JSONObject customizeJson = new JSONObject();
    customizeJson.put("from", "orange");
    templateJson.put("customize", customizeJson);
    JSONObject wrapperJson = new JSONObject();
    wrapperJson.put("template", templateJson);
    // endConfig holds the wrapper as a JSON string, not as a nested object.
    dataJson.getJSONObject("fields").put("endConfig", wrapperJson.toString());
    
    AppLogger.logInfo("NotificationTemplateHandler", "getDinamicTemplateJson---dataJson:" + dataJson);
    CommonDxTemplate commonDxNewTemplate = AppUtils.parseDinamicTemplate(dataJson);
    // Serializing and reparsing turns the CommonDxTemplate into a fastjson JSONObject for the
    // requester.
    this.requester =
            new CMLTemplateRequester(null, JSON.parseObject(JSON.toJSONString(commonDxNewTemplate)));

    JSONObject data1 = new JSONObject();
    this.container.bindTemplate(
            this.chameleon,
            this.requester,
            new NotificationTemplateListener(this.container, data1),false);
    // The same empty data1 object is bound now with true, and again with false by the listener
    // once rendering finishes.
    this.container.bindData(data1, true);
  }

}
