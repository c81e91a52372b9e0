/*
 * Registers templates for one app name through a Chameleon instance and hands that instance's
 * DinamicX engine to a subclass. init must run first: it creates the Chameleon for the app name
 * and calls onDXEngineReady. After that, every method that uses the Chameleon can work.
 * downloadTemplates turns each template name into a CMLTemplate. It uses a template the Chameleon
 * already has, or else one embedded in the caller's dataJson under fields.endConfig.template. It
 * then requests all templates it found in one batch. Results of that request come back through
 * onNotification, which only logs them.
 */
package com.alvavia.android.compat.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateNotification;
import com.zalnotra.android.chameleon.CMLTemplateNotificationListener;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateUpdateRequest;
import com.zalnotra.android.chameleon.Chameleon;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class AriseDinamicEngine implements CMLTemplateNotificationListener {
  final static String TAG = "AriseDinamicEngine";
  /**
   * Created by init and null until then, so downloadTemplates and the accessors below need init to
   * have run.
   */
  private Chameleon chameleon;

  private String appName;

  public void init(String appName) {
    this.appName = appName;
    this.chameleon = new Chameleon(appName);
    // The subclass hook runs after both fields are set, so it can already call getChameleon or
    // getAppName.
    onDXEngineReady(chameleon.getDXEngine());
  }

  /**
   * Expects dataJson to hold a fields object whenever a template is found and
   * fetchAndCachePotentialTemplate returns true, because endConfig is written into it.
   */
  public final void downloadTemplates(JSONObject dataJson, String[] templates) {
    List<CMLTemplate> cmlTemplates = new ArrayList<>();
    for (int i = 0; i < templates.length; i++) {
      final CMLTemplateLocator locator = new CMLTemplateLocator(appName, templates[i]);
      final CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
      // Looks up a template the Chameleon already knows for this app name and template name. A
      // null result sends this name to the embedded-template branch below.
      CMLTemplate template = chameleon.fetchTemplate(requester);

      if (template != null) {
          if (chameleon.fetchAndCachePotentialTemplate(requester, false)) {
            // Each such hit overwrites fields.endConfig with a JSON string of url, name, version,
            // type dinamic and a fixed customize block. With several hits, the last one written
            // remains.
            JSONObject templateObj = new JSONObject();

            templateObj.put("url",template.url);
            templateObj.put("name",template.name);
            templateObj.put("version",template.version);
            templateObj.put("type","dinamic");
            JSONObject customizeObj = new JSONObject();
            customizeObj.put("from","orange");
            templateObj.put("customize",customizeObj);

            JSONObject endConfigObj = new JSONObject();
            endConfigObj.put("template",templateObj);

            JSONObject fieldsObj = dataJson.getJSONObject("fields");
            fieldsObj.put("endConfig", endConfigObj.toString());
            AppLogger.log(TAG, "downloadTemplates---dataJson:" + dataJson);
          }
       } else { //兜底模式
         // Walks fields, then endConfig, then template, checking that each level is present. Only
         // a template whose type is exactly dinamic is accepted.
         boolean isDinamicTemplate = false;
         if (dataJson.containsKey("fields")
                && dataJson.getJSONObject("fields") != null) {
            JSONObject fieldsObj = dataJson.getJSONObject("fields");
            if(fieldsObj != null
                    && fieldsObj.containsKey("endConfig")
                    && fieldsObj.getJSONObject("endConfig") != null) {
                JSONObject endConfigObj = fieldsObj.getJSONObject("endConfig");
                if(endConfigObj != null
                        && endConfigObj.containsKey("template")
                        && endConfigObj.getJSONObject("template") != null){
              JSONObject mEndConfigTemplateObj = endConfigObj.getJSONObject("template");
              if(mEndConfigTemplateObj != null
                      && "dinamic".equals(mEndConfigTemplateObj.getString("type"))) {
                isDinamicTemplate = true;
              }
            }
          }
        }
        if (isDinamicTemplate) {
          try {
            // Maps the embedded object onto CMLTemplate. On failure the exception is reported and
            // template stays null, so nothing is added. Every name that misses the lookup repeats
            // this on the same dataJson, adding another copy of the same embedded template.
            template = dataJson.getJSONObject("fields").getJSONObject("endConfig").getObject("template", CMLTemplate.class);
          } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "AriseDinamicUtils.getCMLDinamicTemplate", e);
          }
        }
      }
      // A found template is added even when fetchAndCachePotentialTemplate returned false; only
      // the endConfig write depends on that call. Example: names a and b, where a is found and b
      // is missing with no dinamic endConfig, give a list of one.
      if (template != null) {
        cmlTemplates.add(template);
      }
    }
    AppLogger.log(TAG, "templates:" + cmlTemplates.size());
    if (cmlTemplates.size() > 0) {
      // Skipped for an empty list. Otherwise a copy of the list is requested with this engine as
      // listener, so updates arrive through onNotification.
      chameleon.requestTemplates(new ArrayList(cmlTemplates), this);
    }

  }

  @Override
  public final void onNotification(CMLTemplateNotification notification) {
    // Either list being non-empty counts as a notification. When both are null or empty, only the
    // null case is logged.
    if ((notification.updateRequestList != null && notification.updateRequestList.size() > 0)
            || (notification.finishedTemplateList != null && notification.finishedTemplateList.size() > 0))
     {
      AppLogger.log(TAG, "onNotify:" + notification.updateRequestList.size());
       for (CMLTemplateUpdateRequest updateRequest : notification.updateRequestList) {
         int reason = updateRequest.reason;
       }
     } else {
       AppLogger.log(TAG, "onNotify---null");
     }
  }


  public abstract void onDXEngineReady(DinamicXEngine dxEngine);

  /**
   * This and the four accessors below all return the same Chameleon, which is null until init
   * runs.
   */
  public final Chameleon getChameleon() {
      return chameleon;
  }

  /** The engine's Chameleon, under the names its callers use. */
  public final Chameleon b() {
      return chameleon;
  }

  public final Chameleon getDinamic() {
      return chameleon;
  }

  public final Chameleon getConfig() {
      return chameleon;
  }

  public final Chameleon getEngine() {
      return chameleon;
  }


  public final String getAppName() {
    return appName;
  }
}
