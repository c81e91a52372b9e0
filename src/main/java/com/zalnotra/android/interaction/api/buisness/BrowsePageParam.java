/*
 * Describes one browsed page: type codes, a web URL and a native URL, the simple class names of
 * the page contexts, and a status. Page type "1" selects the web URL and "2" the native URL; any
 * other value tries both. Query parameters such as indicatorConfig and missionNavBar are read from
 * the selected URL. toString lists the fields only in DEBUG or TEST_ENTRY builds.
 */
package com.zalnotra.android.interaction.api.buisness;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.a_2;
import com.zalnotra.core.Config;

public class BrowsePageParam {
  private int pageStatusDefined;
  private String pageType;
  private String browseType;
  private String webPageUrl;
  private String webPageName;
  private String nativePageUrl;
  private String nativePageName;
  private String matchResultUrl;

  public int getPageStatus() {
    return pageStatusDefined;
  }

  public final void setPageStatus(int status) {
    pageStatusDefined = status;
  }

  @Nullable
  private Uri resolveUri(String type) {
    try {
      String urlStr = "";
      if ("1".equals(type)) {
        urlStr = webPageUrl;
      } else if ("2".equals(type)) {
        urlStr = nativePageUrl;
      }
      if (!TextUtils.isEmpty(urlStr)) {
        return Uri.parse(urlStr);
      }
    } catch (Throwable t) {
      // TODO: ignore the exception.
    }
    return null;
  }

  /**
   * For type 1 or 2, only that type's URL counts. Otherwise either nonempty URL is enough.
   * Example: with pageType null, an empty web URL and native URL "x", the result is true.
   */
  public final boolean hasValidPage() {
    String type = getPageType();
    if ("1".equals(type) || "2".equals(type)) {
      return resolveUri(type) != null;
    }
    return resolveUri("1") != null || resolveUri("2") != null;
  }

  public final void setWebPageUrl(String url) {
    webPageUrl = url;
  }

  /**
   * Keeps only the simple name of the runtime class, not the object itself; a null argument leaves
   * the previous name in place.
   */
  public final void setWebPageName(Object context) {
    if (context != null) {
      webPageName = context.getClass().getSimpleName();
    }
  }

  public final void setNativePageUrl(String url) {
    nativePageUrl = url;
  }

  @Nullable
  public final String getIndicatorConfig() {
    return getQueryParam(pageType, "indicatorConfig");
  }

  @Nullable
  private String getQueryParam(String paramSource, String paramName) {
    try {
      Uri uri = resolveUri(paramSource);
      if (uri != null) {
        return uri.getQueryParameter(paramName);
      }
    } catch (Throwable t) {
      // TODO: ignore the exception.
    }
    return null;
  }

  public final void setNativePageName(Object context) {
    if (context != null) {
      nativePageName = context.getClass().getSimpleName();
    }
  }

  /**
   * True only when the parameter equals "1", ignoring case. Type 1 or 2 checks only that type's
   * URL; otherwise either URL is enough. Example: pageType null and web URL "...?missionNavBar=1"
   * give true.
   */
  public final boolean isMissionNavBarEnabled() {
    if (TextUtils.isEmpty("1")) {
      return false;
    }
    String type = getPageType();
    if ("1".equals(type) || "2".equals(type)) {
      return "1".equalsIgnoreCase(getQueryParam(type, "missionNavBar"));
    }
    String webFlag = getQueryParam("1", "missionNavBar");
    String nativeFlag = getQueryParam("2", "missionNavBar");
    return "1".equalsIgnoreCase(webFlag) || "1".equalsIgnoreCase(nativeFlag);
  }

  public final void setBrowseType(String browseType) {
    this.browseType = browseType;
  }

  public final void setPageType(String pageType) {
    this.pageType = pageType;
  }

  public void setMatchResultUrl(String matchResultUrl) {
    this.matchResultUrl = matchResultUrl;
  }

  @Nullable
  public String getBrowseType() {
    return browseType;
  }

  @Nullable
  public String getPageType() {
    return pageType;
  }

  @Nullable
  public String getWebPageUrl() {
    return webPageUrl;
  }

  @Nullable
  public String getWebPageName() {
    return webPageName;
  }

  @Nullable
  public String getNativePageUrl() {
    return nativePageUrl;
  }

  @Nullable
  public String getNativePageName() {
    return nativePageName;
  }

  public String getMatchResultUrl() {
    return matchResultUrl;
  }

  @Override
  @NonNull
  public final String toString() {
    // Outside these builds, Object's default string is returned, so no field values appear.
    if (!Config.DEBUG && !Config.TEST_ENTRY) {
      return super.toString();
    }
    StringBuilder builder = a_2.a("BrowsePageParam{pageType=");
    String type = pageType;
    // Code mapping: null gives "null", "1" webview, "2" native, "0" unknown, and anything else
    // undefine.
    builder.append(
            type == null ? "null" : "1".equals(type) ? "webview" : "2".equals(type) ? "native" : "0".equals(type) ? "unknown" : "undefine");
    builder.append(", pageStatus=");
    int status = pageStatusDefined;
    // Status 1 is shown as create, 2 as stop, and any other value as undefine.
    String statusStr = status == 1 ? "create" : status == 2 ? "stop" : "undefine";
    builder.append(statusStr);
    builder.append(", browseType='");
    type = browseType;
    // For browseType, "1" shows as times, "2" as duration, other values as undefine, and null as
    // "null".
    android.taobao.windvane.extra.performance2.a_2.c(builder,
            type != null ? "1".equals(type) ? "times" : "2".equals(type) ? "duration" : "undefine" : "null", '\'',
            ", webPageUrl='");
    android.taobao.windvane.extra.performance2.a_2.c(builder, webPageUrl, '\'', ", webPageName=");
    builder.append(webPageName);
    builder.append(", nativePageUrl='");
    android.taobao.windvane.extra.performance2.a_2.c(builder, nativePageUrl, '\'', ", nativePageName='");
    return android.taobao.windvane.extra.performance2.a_2.b(builder, nativePageName, '\'', '}');
  }
}
