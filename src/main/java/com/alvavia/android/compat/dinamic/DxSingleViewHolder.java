/*
 * Shows one dynamic template, named by the subclass, inside a ChameleonContainer drawn from a
 * shared AriseDinamicEngine. createView must run before bindData or getView, and the engine must
 * already be initialised. createView looks up the template and wraps its url, name and version in
 * a fields.endConfig JSON string. It parses that string into a template descriptor, tries a first
 * render, and returns the container hidden. bindData then shows the container, renders again, and
 * binds the fields only when that render succeeded.
 */
package com.alvavia.android.compat.dinamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;

public abstract class DxSingleViewHolder {
  private final static String TAG = "DxSingleViewHolder";

  private AriseDinamicEngine engine;
  private ChameleonContainer container;
  private CommonDxTemplate dxTemplate;
  /**
   * Rebuilt from dxTemplate on every renderTemplate call.
   */
  private CMLTemplateRequester requester;

  public DxSingleViewHolder(AriseDinamicEngine engine) {
    this.engine = engine;
  }

  public final ViewGroup createView(Context context, ViewGroup rootView) {
    this.container = new ChameleonContainer(context);
    String templateName = getElementName();
    CMLTemplateLocator locator = new CMLTemplateLocator(engine.getAppName(), templateName);
    CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
    CMLTemplate template = engine.getChameleon().fetchTemplate(requester);
    JSONObject dataJson = new JSONObject();
    dataJson.put("fields", new JSONObject());
    JSONObject endConfigObj = new JSONObject();
    // With no known template, endConfig still carries type dinamic and the customize block, only
    // without url, name and version.
    if (template != null) {
      endConfigObj.put("url",template.url);
      endConfigObj.put("name",template.name);
      endConfigObj.put("version",template.version);
    }
    endConfigObj.put("type","dinamic");
    JSONObject customizeObj = new JSONObject();
    customizeObj.put("from","orange");
    endConfigObj.put("customize",customizeObj);
    JSONObject templateObj = new JSONObject();
    templateObj.put("template",endConfigObj);
    // The string has the same shape that downloadTemplates writes. It is parsed by
    // AppUtils.parseDinamicTemplate into dxTemplate; if that result is null, every later render
    // returns false.
    dataJson.getJSONObject("fields").put("endConfig", templateObj.toString());

    AppLogger.log(TAG, "getDinamicTemplateJson---dataJson:" + dataJson);
    dxTemplate = AppUtils.parseDinamicTemplate(dataJson);
    renderTemplate(container);
    // Stays hidden whatever the first render did, until bindData receives non-null fields.
    container.setVisibility(View.GONE);
    return container;
  }

  public final void bindData(JSONObject fields) {
    this.container.setVisibility(View.VISIBLE);
    // Null fields hide the view and skip rendering.
    if(fields == null) {
      this.container.setVisibility(View.GONE);
      return;
    }
    this.container.setVisibility(View.VISIBLE);
    ChameleonContainer container = this.container;
    // The status is checked again on each bind, so a template that was not ready at createView can
    // render now. Fields are bound only when this render returned true.
    boolean useTemplate = renderTemplate(container);
    AppLogger.log(TAG, "bindData---container:" + container + "---bindData:" + fields);
    if (container != null && useTemplate) {
      container.bindData(fields, true);
    }
  }

  private boolean renderTemplate(ChameleonContainer container) {
    // If any of the three is missing, this returns false without touching the container.
    if (dxTemplate == null || engine == null || container == null) {
      AppLogger.log(TAG, "dinamicTemplate:" + dxTemplate
              + "---searchDinamicEngine:" + engine);
      return false;
    }
    Chameleon chameleon = engine.getChameleon();
    // The requester has no locator. It is keyed by a copy of dxTemplate made by a JSON round trip
    // and is kept in the field.
    this.requester = new CMLTemplateRequester(null, JSON.parseObject(JSON.toJSONString(dxTemplate)));
    CMLTemplateStatus status = chameleon.getTemplateStatus(requester, false);
    AppLogger.log(TAG, "checkTemplateStatus:" + status);
    // FULLY_READY and DOWNGRADE_READY make the view now (true); a template still to come binds as
    // DxHelper binds one: the container takes its Chameleon and makes the view once it is downloaded.
    switch (status) {
      case FULLY_READY:
      case DOWNGRADE_READY:
        return container.bindTemplate(chameleon, requester);
      case NOT_READY:
        container.q(chameleon, requester, (ChameleonContainer.RenderListener) null, true);
    }
    // Any status other than the two ready ones returns false, NOT_READY included after its call.
    return false;
  }

  /**
   * Null until createView has run.
   */
  public ViewGroup getView() {
    return container;
  }

  public abstract String getElementName();

}
