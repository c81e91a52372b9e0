/*
 * Times one template download from the moment it is built and reports it as a templateDownload UT
 * event on page_chameleon. The constructor sets a random download id and the start time.
 * setTemplate fills in the identity, onDownloadResult records the outcome and elapsed time, and
 * commitDownload sends them when the display-session switch is on for the domain.
 */
package com.zalnotra.android.chameleon.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.chameleon.orange.CMLSwitchOrangeManager;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TemplateDownloadTracker extends MonitorBase {
  private String domain;
  private String templateName;
  private String templateVersion;
  private String downloadId;
  private String downloadResult;
  private String downloadCost;
  private long startTime;

  public final void commitDownload() {
    String domainName = domain;
    // domain stays null until setTemplate is called, and that null is what gets checked.
    if (!CMLSwitchOrangeManager.INSTANCE.isEnableDisplaySessionUT(domainName)) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("templateName", templateName);
    map.put("templateVersion", templateVersion);
    map.put("downloadId", downloadId);
    map.put("downloadResult", downloadResult);
    map.put("downloadCost", downloadCost);
    map.put("domain", domain);
    // TextUtils.isEmpty(null) is true, so downloadType is always "normal" and chameleonAbTest is
    // never added.
    if(!TextUtils.isEmpty(null)){
      map.put("downloadType", null);
    }else{
      map.put("downloadType", "normal");
    }
    if(!TextUtils.isEmpty(null)){
      map.put("chameleonAbTest", null);
    }
    JSON.toJSONString(map,true);
    ReportSinks.getUtReporter().report(new ReportParams(map), "page_chameleon", "templateDownload");
  }

  public final void onDownloadResult(boolean success) {
    downloadResult = success ? "1" : "0";
    // Elapsed time runs from construction, not from setTemplate; each call measures again up to
    // the current moment.
    downloadCost = formatSeconds(System.nanoTime() - startTime);
  }

  public final void setTemplate(String domain0, String templateName0, String templateVersion0) {
    domain = domain0;
    templateName = templateName0;
    templateVersion = templateVersion0;
  }

  public TemplateDownloadTracker() {
    downloadId = UUID.randomUUID().toString();
    startTime = System.nanoTime();
  }
}
