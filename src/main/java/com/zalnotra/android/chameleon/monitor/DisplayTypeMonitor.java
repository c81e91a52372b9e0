/*
 * Static reporting helpers for the template engine. One is an AppMonitor stat recording which
 * display type a requester ended with, sampled except for exceptions. The others report error
 * points, each sent both through c_2.c under "common" and through NExpManager under "Nexp_CML"
 * with the same numeric code. The static block registers the Display_Type_Monitor stat and its
 * seven dimensions when the class is first loaded, so this happens before any commit. Errors
 * raised while reporting are caught and dropped.
 */
package com.zalnotra.android.chameleon.monitor;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.zalnotra.android.chameleon.CMLDisplayType;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateFetchStatus;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.orange.CMLTemplateOrangeManager;
import com.zalnotra.android.nexp.NExpManager;

import java.util.HashMap;

public final class DisplayTypeMonitor {
  public static final int monitorId = 0;

  static {
    AppMonitor.register(
        "Lazada_Chameleon",
        "Display_Type_Monitor",
        null,
        DimensionSet.create()
            .addDimension("domain")
            .addDimension("element")
            .addDimension("type")
            .addDimension("templateName")
            .addDimension("templateVersion")
            .addDimension("templateStatus")
            .addDimension("templateOrange"),
        false);
  }

  /**
   * Sends nothing without a Chameleon and a display type.
   */
  public static void commitDisplayType(Chameleon chameleon, CMLTemplateRequester requester, CMLDisplayType displayType) {
    if (chameleon == null || displayType == null) {
      return;
    }
    // 异常类型全量上报，其他类型按千分之一采样
    if (!(1.0f / (displayType == CMLDisplayType.EXCEPTION ? 1 : 1000) > Math.random())) {
      return;
    }
    DimensionValueSet dvs = DimensionValueSet.create();
    dvs.setValue("domain", chameleon.getDomainName());
    dvs.setValue("type", (displayType.name()));
    // Without a requester, only domain, type and the text "null" for element are set.
    if (requester != null) {
      dvs.setValue("element", requester.getElementName());
      CMLTemplate template = requester.getPotentialTemplate();
      if (template != null) {
        dvs.setValue("templateName", template.name);
        dvs.setValue("templateVersion", template.version);
      }
      // The fetch status and the online orange content are added only for EXCEPTION. A missing
      // status is reported as the text "null".
      if (displayType == CMLDisplayType.EXCEPTION) {
        CMLTemplateFetchStatus templateStatus = chameleon.queryFetchStatus(requester.getLocator());
        if (templateStatus != null) {
          dvs.setValue("templateStatus", templateStatus.name());
        } else {
          dvs.setValue("templateStatus", "null");
        }
        dvs.setValue("templateOrange", CMLTemplateOrangeManager.INSTANCE.getOnlineOrangeContent(chameleon.getDomainName()));
      }
    } else {
      dvs.setValue("element", "null");
    }
    AppMonitor.Stat.commit("Lazada_Chameleon",
        "Display_Type_Monitor",
        dvs, null);
  }

  /**
   * Sent with an empty map under code 3004.
   */
  public static void commitInitInvalid() {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      c_2.c("common", "3004", "chameleon init invalid", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "3004", map);
    } catch (Throwable e) {
    }
  }

  /** The DinamicX engine failed to initialize (code 3007, guessed: the next free one). */
  public static void commitInitExceptionMonitorPoint(String reason) {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("reason", reason);
      c_2.c("common", "3007", "chameleon init exception", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "3007", map);
    } catch (Throwable e) {
    }
  }

  /**
   * Reported with code 3005, for example from MergeJsonObjectsFunction when merging throws.
   */
  public static void commitDataParserException(String reason) {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("reason", reason);
      c_2.c("common", "3005", "chameleon data parser exception", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "3005", map);
    } catch (Throwable e) {
    }
  }

  /**
   * This helper catches only Exception, unlike the others, so an Error raised by either reporter
   * reaches the caller.
   */
  public static void commitHandleEventException(String method, String reason) {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("reason", reason);
      map.put("tag", method);
      c_2.c("common", "1018", "DinamicX handleEvent Exception", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "1018", map);
    } catch (Exception e) {

    }
  }

  public static void commitInvalidParam(String reason) {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("reason", reason);
      c_2.c("common", "3002", "invalid param", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "3002", map);
    } catch (Throwable e) {
    }
  }

  /**
   * A null requester is reported as the empty string; otherwise its toString text is used.
   */
  public static void commitInvalidRequester(String domain, CMLTemplateRequester requester) {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("domain", domain);
      map.put("requester", requester == null ? "" : requester.toString());
      c_2.c("common", "3000", "invalid template requester", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "3000", map);
    } catch (Throwable e) {
    }
  }

  public static void commitInvokeException(String domain, String reason) {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("domain", domain);
      map.put("reason", reason);
      c_2.c("common", "3006", "chameleon invoke exception", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "3006", map);
    } catch (Throwable e) {
    }
  }

  /**
   * The whole json text goes into the map under "json".
   */
  public static void commitParseJsonError(String domain, String json) {
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("domain", domain);
      map.put("json", json);
      c_2.c("common", "3001", "parse json error", map);
      NExpManager.getInstance().reportWithTransformer("Nexp_CML", "3001", map);
    } catch (Throwable e) {
    }
  }
}
