/*
 * Serializable holder for a search area's URL, size, display flags, trace map and query fields.
 * Instances come from the no-argument constructor or from convertFromSFOnesearchBean, which copies
 * fields over from an SFOnesearchBean. The getters and toString only read this state.
 */
package com.zalnotra.android.search.srp.onesearch;

import com.zalnotra.android.search.srp.datasource.SFOnesearchBean;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class OneSearchBean implements Serializable  {

  public String url;
  public String abtest;
  public boolean isFull;
  public int height;
  public int width;
  public boolean needCacheOneSearchWebArea;
  public boolean isSearchBarHidden;
  public boolean isRedirect;
  /**
   * Private, yet the static converter can set it because it runs inside this class; read through
   * isInSceneLayer().
   */
  private boolean isInSceneLayer;
  public Map<String, String> nextPageTraceMap;

  public String keyword;
  public String rn;
  public String from;

  @Override
  public String toString() {
    return "OneSearchBean{"
            + "from='" + from + '\''
            + ", isFull=" + isFull
            + ", width=" + width
            + ", height=" + height
            + ", url='" + url + '\''
            + ", needCacheOneSearchWebArea=" + needCacheOneSearchWebArea
            + ", nextPageTraceMap=" + nextPageTraceMap
            + ", keyword='" + keyword + '\''
            + ", rn='" + rn + '\''
            + ", abtest='" + abtest + '\''
            + ", isSearchBarHidden=" + isSearchBarHidden
            + ", isRedirect=" + isRedirect
            + ", transformed=" + transformed
            + ", transformedUrl='" + transformedUrl + '\''
            + ", nxConfig=" + nxConfig
            + ", isInSceneLayer=" + isInSceneLayer
            + '}';
  }

  /**
   * Final and set to false in the only constructor, so isTransformed() always returns false.
   */
  private final boolean transformed ;
  private String transformedUrl ;
  private JSONObject nxConfig;

  public void transform() {
  }

  public OneSearchBean() {
    transformed = false;
  }

  /**
   * Returns null for null input. Three fields are renamed on copy: hasCache to
   * needCacheOneSearchWebArea, hideNavibar to isSearchBarHidden and redirect to isRedirect. The
   * field from is not copied and stays null. The trace map reference is shared, not duplicated.
   */
  public static OneSearchBean convertFromSFOnesearchBean(SFOnesearchBean b) {
    if (b == null) {
      return null;
    }
    OneSearchBean bean = new OneSearchBean();
    bean.url = b.url;
    bean.isFull = b.isFull;
    bean.abtest = b.abtest;
    bean.height = b.height;
    bean.width = b.width;
    bean.keyword = b.keyword;
    bean.rn = b.rn;
    bean.needCacheOneSearchWebArea = b.hasCache;
    bean.nextPageTraceMap = b.nextPageTraceMap;
    bean.isSearchBarHidden = b.hideNavibar;
    bean.isRedirect = b.redirect;
    bean.isInSceneLayer = b.isInSceneLayer;
    return bean;
  }

  public String getActualUrl() {
    return url;
  }

  public JSONObject getNxConfig() {
    return nxConfig;
  }

  public boolean isInSceneLayer() {
    return isInSceneLayer;
  }

  public boolean isTransformed() {
    return transformed;
  }
}
