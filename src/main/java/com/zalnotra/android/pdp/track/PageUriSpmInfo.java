/*
 * Supplies spm tracking values for a page. Each getter defers to the page context only when the
 * URL parsed and has no matching query parameter. When the parameter is present, the URL was empty
 * or the context is null, the getter returns its fixed fallback: null, or "a2a4p.pdp" for
 * getSpmCnt. Exceptions thrown while reading the URI or the context also lead to that fallback.
 */
package com.zalnotra.android.pdp.track;

import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.pdp.core.IPageContext;

/**
 * Asks the page context only when the page URI lacks the matching query parameter.
 */
public final class PageUriSpmInfo implements SpmInfoProvider {

  private final Uri       uri;
  private IPageContext    pageContext;

  public PageUriSpmInfo(String pageUrl, IPageContext pageContext) {
    // A null or empty URL leaves uri null, which sends every getter to its fallback.
    uri = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl);
    this.pageContext = pageContext;
  }

  @Override
  public final String getPSlr() {
    try {
      if ((uri != null) && TextUtils.isEmpty(uri.getQueryParameter("_p_slr"))) {
        if (pageContext != null) {
          return pageContext.getPSlr();
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

  @Override
  public final String getSpmCnt() {
    try {
      // Example: for a URL containing spm-cnt=x this returns "a2a4p.pdp", not x; without that
      // parameter it returns the context's value.
      if ((uri != null) && TextUtils.isEmpty(uri.getQueryParameter("spm-cnt"))) {
        if (pageContext != null) {
          return pageContext.getSpmCnt();
        }
      }
    } catch (Exception e) {
    }
    return "a2a4p.pdp";
  }

  @Override
  public final String getSpmPre() {
    try {
      if ((uri != null) && TextUtils.isEmpty(uri.getQueryParameter("spm-url"))) {
        if (pageContext != null) {
          return pageContext.getSpmPre();
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

  @Override
  public final String getSpmUrl() {
    try {
      if ((uri != null) && TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
        if (pageContext != null) {
          return pageContext.getSpmUrl();
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

}
