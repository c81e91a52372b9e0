/*
 * Datasource for image search and find-similar results, whose requests go through a
 * LasRecommendDatasource to the recommend API. It adjusts the request parameters from the base
 * class for the image flow and wraps them as one JSON string. On a successful response it stores
 * the returned query as the q param, which getTitle falls back to when the result has no title.
 * trackResult reports timing and errors, with the image payload removed from the logged params.
 */
package com.zalnotra.android.search.srp.datasource;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.search.base.SessionIdManager;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.search.utils.SearchUtils;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.HashMap;
import java.util.Map;

public final class ImageSearchDatasource extends  LasDatasource {

  @Override
  protected final boolean m(LasSearchResult searchResult, AbsSearchDatasource.SearchConfig searchConfig, long cost, SearchTimeTrackEvent event) {
    // The server's q is copied only on success, so a failed or null result leaves the previous
    // query in place.
    if (searchResult != null && searchResult.isSuccess()) {
      this.getCurrentParam().setParam("q", searchResult.getMainInfoExt().q);
    }
    return super.m(searchResult, searchConfig, cost, event);
  }

  @Override
  @NonNull
  protected final Map<String, String> b(@NonNull SearchParam searchParam) {
    Map<String, String> getParam = super.b(searchParam);
    // The original utd_id stays in the map, and utdid is added as a copy of it.
    if (getParam.containsKey("utd_id")) {
      getParam.put("utdid", getParam.get("utd_id"));
    }
    getParam.put("code", "utf-8");
    // Any m other than exactly "tpp_imageSearch", including a missing m, gives "findsimilar".
    getParam.put("search_scenario", "tpp_imageSearch".equals(getParam.get("m")) ? "image" : "findsimilar");
    getParam.put("srp_name", "imageSearchSrp");
    getParam.put("region_id", AppEnvironment.getDeviceId());
    getParam.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
    // Later pages send the key of the already uploaded image instead of the image itself.
    if (this.getNextPage() > 1) {
      getParam.remove("base64str");
      // If no key is available, later pages carry neither the image nor a key.
      String imgKey = com.cyrarex.feimagesearch.model.FeiSearchParams.defaultValue;
      if (!TextUtils.isEmpty(imgKey)) {
        getParam.put("image_key", imgKey);
      }
    }
    getParam.remove("__original_url__");
    // All search parameters are sent as one JSON string under "params".
    HashMap<String, String> params = new HashMap<>();
    // platform, appVersion and sort are put into getParam, not into params, so they end up inside
    // the JSON string. The returned map holds only appId and params.
    params.put("appId", "37390");
    getParam.put("platform", "android");
    getParam.put("appVersion", Build.VERSION.RELEASE);
    getParam.put("sort","popularity");
    params.put("params", JSON.toJSONString(getParam));
    return params;
  }

  public ImageSearchDatasource(SessionIdManager sessionIdManager) {
    super(sessionIdManager);
  }

  @Override
  protected final void trackResult(@NonNull LasSearchResult searchResult, long totalRt, long mtopRt,  Map<String, String> extParams) {

    // A null map is replaced so the fields below are still reported, while a non-null map from the
    // caller is changed in place.
    if(extParams == null){
      extParams = new HashMap<>();
    }
    extParams.put("mtopTime", String.valueOf(mtopRt));
    extParams.put("mtopCode", String.valueOf(searchResult.getMtopCode()));
    extParams.put("errorCode", String.valueOf(searchResult.getErrorCode()));
    extParams.put("errorMessage", String.valueOf(searchResult.getErrorMessage()));

    // The image payload is not reported; only a flag telling whether it was sent.
    try {
      // A missing or malformed params entry ends in the catch, and the map is then reported with
      // params unchanged.
      JSONObject paramsObj = JSON.parseObject(extParams.get("params"));
      String imageBase64Flag = "0";
      if (paramsObj.containsKey("base64str")) {
        paramsObj.remove("base64str");
        imageBase64Flag = "1";
      }
      paramsObj.put("use_image_base64", imageBase64Flag);
      extParams.put("params", paramsObj.toJSONString());
    } catch (Throwable e) {
      SearchLogger.e("MiniSrpDataSource", "recordRequestResult exception", e);
    }
    SearchUtils.trackRequestResult("mtop.relationrecommend.lazadarecommend.recommend", searchResult.isSuccess(), totalRt, searchResult.getServerTotalRt(), searchResult.getCellsCount(), extParams);

  }

  @Override
  public final String getTitle() {
    // The title comes from the total result if that result succeeded and has a non-empty title.
    // Otherwise it is the q param, and otherwise an empty string.
    String title = "";
    if (this.getTotalSearchResult() != null && this.getTotalSearchResult().isSuccess() && !TextUtils.isEmpty(this.getTotalSearchResult().getTitle())) {
      title = this.getTotalSearchResult().getTitle();
    } else {
      String q = this.getCurrentParam().getParamValue("q");
      if (!TextUtils.isEmpty(q)) {
        title = q;
      }
    }
    return title;
  }

  @Override
  @NonNull
  public final ListStyle getUIListStyle() {
    // Only a column value of exactly 1 gives a plain list. Any other value, or no total result
    // yet, gives a waterfall.
    return this.getTotalSearchResult() != null && this.getTotalSearchResult().getMainInfo().column == 1 ? ListStyle.LIST : ListStyle.WATERFALL;
  }

  @Override
  @NonNull
  protected final SearchRequestAdapter<LasSearchResult> j() {
    // The adapter returned here builds POST requests for the recommend API, the same API that y
    // returns and trackResult reports.
    return new LasRecommendDatasource(this.c());
  }

  @Override
  protected final String y() {
    return "mtop.relationrecommend.lazadarecommend.recommend";
  }


}
