/*
 * Gathers the fields of one template display session across request, fetch, download, bind and
 * render callbacks, then reports them as a displaySession UT event on page_chameleon. The
 * callbacks write shared string fields in whatever order they arrive, and a later call overwrites
 * earlier values: onDownload resets fetchVersion and bindVersion, and a non-null onFetchResult
 * copies fetchVersion into bindVersion. When the domain's switch allows it, sendDisplaySession
 * sends the full session the first time and a shorter rebind report with sessionType 1 after that.
 * Time costs arrive in nanoseconds and are stored as millisecond text.
 */
package com.zalnotra.android.chameleon.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.orange.CMLSwitchOrangeManager;
import com.zalnotra.android.chameleon.template.CMLTemplateFetchResult;
import com.zalnotra.android.chameleon.util.CMLAbTestUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.Map;

public final class DisplaySessionTracker extends MonitorBase {
  private String domain;
  private String element;
  private String templateName;
  private String fetchSource;
  private String fetchResult;
  private String fetchVersion;
  private String fetchCost;
  private String downloadId;
  private String downloadVersion;
  private String downloadResult;
  private String downloadCost;
  private String bindResult;
  private String bindError;
  private String bindErrorMsg;
  private String bindCost;
  private String renderResult;
  // 0为没有使用模板，1为模板降级，2为模板成功
  private String bindType;
  private String bindVersion;
  private String sourceVersion;
  /**
   * moduleHeight comes from onRender and deviceHeight from onRequest; both report as 0 if never
   * set.
   */
  private int moduleHeight;
  private int deviceHeight;
  /**
   * Becomes true only after a full report completes, and from then on decides that later sends are
   * rebinds.
   */
  private boolean displayReported;

  public DisplaySessionTracker() {
    displayReported = false;
  }

  /**
   * Any field not set yet goes into the map as null. Appending "" to bindCost turns a null into
   * the text "null".
   */
  private void reportDisplaySession() {
    Map<String, String> map = new HashMap();
    map.put("domain", this.domain);
    map.put("element", this.element);
    map.put("templateName", this.templateName);
    map.put("sessionType", "0");
    map.put("fetchSource", this.fetchSource);
    map.put("fetchResult", this.fetchResult);
    map.put("fetchVersion", this.fetchVersion);
    map.put("fetchCost", this.fetchCost);
    map.put("downloadId", this.downloadId);
    map.put("downloadVersion", this.downloadVersion);
    map.put("downloadResult", this.downloadResult);
    map.put("downloadCost", this.downloadCost);
    map.put("bindResult", this.bindResult);
    map.put("bindError", this.bindError);
    map.put("bindErrorMsg", this.bindErrorMsg);
    map.put("bindCost", this.bindCost + "");
    map.put("renderResult", this.renderResult);
    // This is a reference comparison. It matches when onRender stored the literal "-1", because
    // identical string literals are the same interned object.
    if (this.renderResult == "-1") {
      map.put("renderError", "-1");
    }
    map.put("bindType", this.bindType);
    map.put("bindVersion", this.bindVersion);
    map.put("sourceVersion", this.sourceVersion);
    // The experiment id is added only when it is non-empty.
    String experimentID = CMLAbTestUtil.getExperimentId();
    if (!TextUtils.isEmpty(experimentID)) {
      map.put("chameleonAbTest", experimentID);
    }
    // debug is "0" only when neither TEST_ENTRY nor DEBUG is set.
    if(!Config.TEST_ENTRY && !Config.DEBUG) {
      map.put("debug", "0");
    } else {
      map.put("debug", "1");
    }
    map.put("moduleHeight",moduleHeight+"");
    map.put("deviceHeight", deviceHeight+"");
    ReportSinks.getUtReporter().report(new ReportParams(map), "page_chameleon", "displaySession");
  }

  /**
   * Uses the same event name with sessionType 1 and carries only identity, bind, render and
   * version fields. Fetch, download, height and renderError values are left out.
   */
  private void reportRebind() {
    Map<String, String> map = new HashMap();
    map.put("domain", this.domain);
    map.put("element", this.element);
    map.put("templateName", this.templateName);
    map.put("sessionType", "1");
    map.put("bindResult", this.bindResult);
    map.put("bindError", this.bindError);
    map.put("bindErrorMsg", this.bindErrorMsg);
    map.put("bindCost", this.bindCost + "");
    map.put("renderResult", this.renderResult);
    map.put("bindType", this.bindType);
    map.put("bindVersion", this.bindVersion);
    map.put("sourceVersion", this.sourceVersion);
    String experimentID = CMLAbTestUtil.getExperimentId();
    if (!TextUtils.isEmpty(experimentID)) {
      map.put("chameleonAbTest", experimentID);
    }
    if(!Config.TEST_ENTRY && !Config.DEBUG){
      map.put("debug", "0");
    }else{
      map.put("debug", "1");
    }
    ReportSinks.getUtReporter().report(new ReportParams(map), "page_chameleon", "displaySession");
  }

  /**
   * errorData must not be null. Its first item becomes bindError and its second bindErrorMsg;
   * extra items are ignored, and a shorter array keeps the earlier values.
   */
  public final void onBind(boolean success, String[] errorData, long timecost, CMLTemplateFetchResult templateFetchResult) {
    this.bindResult = success ? "1" : "0";
    if (errorData.length > 0) {
      this.bindError = errorData[0];
    }
    if (errorData.length > 1) {
      this.bindErrorMsg = errorData[1];
    }
    this.bindCost = formatSeconds(timecost);
    if (templateFetchResult != null) {
      // bindType is left alone when it holds the literal "0" (a reference comparison). Otherwise
      // FULLY_READY sets "2" and DOWNGRADE_READY sets "1", and any other status keeps the current
      // value.
      if (this.bindType != "0") {
        switch (templateFetchResult.status) {
          case FULLY_READY: this.bindType = "2"; break;
          case DOWNGRADE_READY: this.bindType = "1"; break;
          default:
        }
      }
      // bindVersion takes the item's version as text.
      if (templateFetchResult.item != null) {
        this.bindVersion = com.ali.ha.fulltrace.a_2.a("").append(templateFetchResult.item.version).toString();
      }
    }
  }

  /**
   * Maps the fetch status to fetchResult ("0" for no template or INVALID, "1" for downgraded, "2"
   * for ready or not ready). fetchSource becomes "1" for a preset item, "0" for a non-preset item
   * and "2" when the template is null or not ready. A null result changes nothing.
   */
  public final void onFetchResult(CMLTemplateFetchResult templateFetchResult, boolean isNullCmlTemplate) {
    if (templateFetchResult != null) {
      // With a null template, bindType is cleared to null, which also lets a later onBind set it
      // from the status.
      if (isNullCmlTemplate) {
        this.fetchResult = "0";
        this.fetchSource = "2";
        this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
        this.bindType = null;
      } else {
        switch (templateFetchResult.status) {
          // INVALID sets only fetchResult; source, cost and version keep their earlier values.
          case INVALID:
            this.fetchResult = "0";
            break;
          case NOT_READY:
            this.fetchResult = "2";
            this.bindType = "2";
            this.fetchSource = "2";
            this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
            break;
          case DOWNGRADE_READY:
            this.fetchResult = "1";
            this.bindType = "1";
            // Without an item the source, name and version stay as they were, and only the cost is
            // recorded.
            if (templateFetchResult.item != null) {
              this.templateName = templateFetchResult.item.name;
              this.fetchVersion = com.ali.ha.fulltrace.a_2.a("").append(templateFetchResult.item.version).toString();
              if (templateFetchResult.item.isPreset) {
                this.fetchSource = "1";
                this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
            } else {
                this.fetchSource = "0";
                this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
            }
            } else {
                this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
              }
            break;
          case FULLY_READY:
            DXTemplateItem templateItem = templateFetchResult.item;
            this.templateName = templateItem.name;
            this.fetchResult = "2";
            this.bindType = "2";
            if (templateItem != null) {
              this.fetchVersion = com.ali.ha.fulltrace.a_2.a("").append(templateFetchResult.item.version).toString();
              if (templateItem.isPreset) {
                this.fetchSource = "1";
                this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
              } else {
                this.fetchSource = "0";
                this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
              }
            } else {
                this.fetchCost = formatSeconds(templateFetchResult.nanoSeconds);
            }
            break;
          default:
        }
      }
      // Runs for every non-null result, so bindVersion is overwritten even when this call left
      // fetchVersion unchanged.
      this.bindVersion = this.fetchVersion;
    }
  }


  /**
   * Only onRequest sets domain, so the switch is checked with null if that call was skipped.
   * Throwables are logged rather than thrown. If the first report throws, displayReported stays
   * false and the next call tries a full report again.
   */
  public final void sendDisplaySession() {
    try {
      String domainName = this.domain;
      if (CMLSwitchOrangeManager.INSTANCE.isEnableDisplaySessionUT(domainName)) {
        if (!this.displayReported) {
          this.reportDisplaySession();
          this.displayReported = true;
        } else {
          this.reportRebind();
        }
      }
    } catch (Throwable e) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("CMLDisplaySessionTracker", "sendLog exception", e);
    }
  }

  /**
   * dx must not be null. Its version overrides fetchVersion and bindVersion as well as
   * downloadVersion.
   */
  public final void onDownload(String id, CMLTemplate dx, boolean success, long timecost) {
    this.downloadId = id;
    this.templateName = dx.name;
    this.downloadVersion = dx.version;
    this.fetchVersion = dx.version;
    this.bindVersion = dx.version;
    this.downloadResult = success ? "1" : "0";
    this.downloadCost = formatSeconds(timecost);
  }

  public final void onRender(boolean success, boolean isHasError, int moduleHeight) {
    // An error outranks success: isHasError true gives "-1" whatever success is; otherwise success
    // true gives "1" and false gives "0".
    this.renderResult = isHasError ? "-1" : success ? "1" : "0";
    this.moduleHeight = moduleHeight;
  }

  public final void onRequest(Chameleon chameleon, CMLTemplateRequester cmlRequester) {
    if (chameleon != null) {
      // The locator's domain, when present, overrides the Chameleon's domain name.
      this.domain = chameleon.getDomainName();
    }
    if (cmlRequester != null) {
      CMLTemplateLocator locator = cmlRequester.getLocator();
      if (locator != null) {
        this.domain = locator.domainName;
        this.element = locator.elementName;
      }
      // The name comes from the potential template, or failing that from the "name" field of the
      // specific template JSON, defaulting to the empty string.
      CMLTemplate cmlTemplate = cmlRequester.getPotentialTemplate();
      if (cmlTemplate != null) {
        this.templateName = cmlTemplate.name;
      } else {
        JSONObject jsonTemplate = cmlRequester.getSpecificTemplateData();
        if (jsonTemplate != null) {
          this.templateName = LoginUtils.getSafeStringSilent("name", "", jsonTemplate);
        }
      }
      // The source version is read only when chameleon is given.
      cmlTemplate = chameleon != null ? chameleon.getTemplateManager().getLatestTemplate(cmlRequester) : null;
      if (cmlTemplate != null) {
        this.sourceVersion = cmlTemplate.version;
      }
    }
    // Read on every call as the screen height for the current orientation, from the global
    // application context.
    this.deviceHeight = ScreenUtils2.getScreenHeightByOrientation(LazGlobal.application.getApplicationContext());
  }

  @Override
  @NonNull
  public final String toString() {
    // Returns this object as pretty-printed fastjson text.
    return JSON.toJSONString(this, true);
  }

  /** The display of the rendered template (same as onRender). */
  public final void onDisplayResult(boolean success, boolean isHasError, int moduleHeight) {
    onRender(success, isHasError, moduleHeight);
  }

  /** A finished template download (same as onDownload). */
  public final void trackTemplateDownload(String id, CMLTemplate template, boolean success, long timecost) {
    onDownload(id, template, success, timecost);
  }

  /** A template fetch (same as onFetchResult). */
  public final void trackFetchResult(CMLTemplateFetchResult templateFetchResult, boolean isNullCmlTemplate) {
    onFetchResult(templateFetchResult, isNullCmlTemplate);
  }

  /** Sends the session (same as sendDisplaySession). */
  public final void commit() {
    sendDisplaySession();
  }
}
