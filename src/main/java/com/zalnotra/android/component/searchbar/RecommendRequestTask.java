/*
 * Builds and starts one recommendation request for a search hint. The request is stored in the
 * shared holder before it starts, so a later cancel() on that holder can stop it. Responses go to
 * the listener passed in.
 */
package com.zalnotra.android.component.searchbar;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.network.LazMtopRequest;
import com.zalnotra.android.component.recommend.network.MtopHandlerThread;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

final class RecommendRequestTask implements Runnable {
  final String appId;
  final String biz;
  final String value;
  final RecommendRequestHolder holder;
  final IRemoteBaseListener listener;
  RecommendRequestTask(RecommendRequestHolder holder, String biz, String value, IRemoteBaseListener listener) {
    this.holder = holder;
    this.appId = "YOUR_RECOMMEND_APP_ID";
    this.biz = biz;
    this.value = value;
    this.listener = listener;
  }
  @Override
  public final void run() {
    holder.request = new LazMtopRequest("mtop.relationrecommend.LazadaRecommend.recommend", "1.0");
    JSONObject requestData = new JSONObject();
    requestData.put("appId", appId);
    JSONObject params = new JSONObject();
    params.put("region_id", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toUpperCase());
    params.put("platform", "android");
    params.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
    params.put("biz", biz);
    // biz selects the extra id. "pdp_hint" sends value as item_id, "hp_hint" sends the logged-in
    // account id and ignores value, and any other biz sends neither.
    if ("pdp_hint".equals(biz)) {
      params.put("item_id", value);
    } else if ("hp_hint".equals(biz)) {
      params.put("user_id", LazAccountProvider.getInstance().getId());
    }
    params.put("personalization", true);
    // The params object is nested as a JSON string, not as an object, inside the request data.
    requestData.put("params", JSON.toJSONString(params));
    holder.request.setRequestParams(requestData);
    // The request is read back from the holder, so the start is skipped if the field has been
    // cleared.
    LazMtopRequest request = holder.request;
    Handler handler = MtopHandlerThread.getInstance().getHandler();
    if (request != null) {
      request.startRequest(LazGlobal.application, listener, handler);
    }
  }
}
