/*
 * Builds the request parameters for the authorization-mark query and for the two upload paths of
 * the cookie and personal-data consent settings, and wraps the load of the current settings. Every
 * request carries the same device, user, tenant, site and terminal fields, and uploads also add
 * mac, page and a millisecond timestamp. uploadAuthorizeResult serializes a whole
 * UserAuthorizeInfo, while uploadAuthorizeItems sends arrays the presenter has already reduced to
 * changed entries. Both uploads choose the personal-data key by login state and then call
 * sendConsentMode with different codes.
 */
package com.zalnotra.userauthorize.authorize.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback2;
import com.zalnotra.userauthorize.authorize.AuthorizeHelper;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;

import mtopsdk.mtop.domain.MtopResponse;

public final class AuthorizeSettingModel extends AuthorizeHelper {

  /**
   * 获取用户已经授权的标记
   */
  public static void queryAuthorizeMarkResult(LazAbsRemoteListener listener) {

    JSONObject paramsJsonObject = new JSONObject();
    paramsJsonObject.put("deviceId", EnvInstance.getLazadaDeviceId());
    paramsJsonObject.put("userId", LazAccountProvider.getInstance().getUserId());
    paramsJsonObject.put("tenant", "ARISE_" + getEnvCountryName());
    paramsJsonObject.put("terminal", "Android_APP");
    paramsJsonObject.put("site", "arise");

    LazMtopRequest request = LoginMtopRequestFactory.createRequest(
            "mtop.global.legal.authorized.mark.result.get",
            "1.0",
            paramsJsonObject);

    new LazMtopClient(request, listener).start();
    paramsJsonObject.toJSONString();
  }

  /**
   * 既是cookie的授权和个人信息的授权确认了都用的这个接口
   */
    public final void uploadAuthorizeResult(UserAuthorizeInfo authorizeInfo, LazAbsRemoteListener listener) {

      JSONObject paramsJsonObject = new JSONObject();
      paramsJsonObject.put("deviceId", EnvInstance.getLazadaDeviceId());
      paramsJsonObject.put("userId", LazAccountProvider.getInstance().getUserId());
      paramsJsonObject.put("tenant", "ARISE_" + getEnvCountryName());
      paramsJsonObject.put("site", "arise");
      paramsJsonObject.put("mac", "");
      paramsJsonObject.put("terminal", "Android_APP");
      paramsJsonObject.put("page", "arise");
      paramsJsonObject.put("time", System.currentTimeMillis());
      // cookie的部分
      AuthorizeInfo cookieInfo = authorizeInfo.getCookieAuthorize();
      String cookieResultString = null;
      // buildAuthorizedJson is called once per part with the other part passed as null, so each
      // call yields only the list wanted at that step.
      JSONObject authorizedJsonObject = buildAuthorizedJson(cookieInfo, null);
      JSONArray cookieAuthorizedItemListArray = authorizedJsonObject.getJSONArray("cookieAuthorizedItemList");
      if (cookieAuthorizedItemListArray != null) {
        cookieResultString = cookieAuthorizedItemListArray.toString();
      }

      //如果勾选不为空则赋值在map中
      if (!TextUtils.isEmpty(cookieResultString)) {
        // An empty JSONArray serializes to "[]", which is not an empty string, so the key is still
        // sent; only a missing list leaves it out.
        paramsJsonObject.put("cookieAuthorizedItemList", cookieResultString);
      }

      /// 个人数据的部分
      AuthorizeInfo personalAuthorize = authorizeInfo.getPersonalAuthorize();
      String personalDataString = null;
      authorizedJsonObject = buildAuthorizedJson(null, personalAuthorize);
      JSONArray personalDataAuthorizedItemListArray = authorizedJsonObject.getJSONArray("personalDataAuthorizedItemList");
      if (personalDataAuthorizedItemListArray != null) {
        personalDataString = personalDataAuthorizedItemListArray.toString();
      }
      // A logged-in user's personal choices go under personalDataAuthorizedItemList; without a
      // login the same string is sent under deviceNotifyAuthorizedItemList.
      if (!TextUtils.isEmpty(personalDataString)) {
        boolean isLogin = LazAccountProvider.getInstance().isLoggedIn();
        if (isLogin) {
          paramsJsonObject.put("personalDataAuthorizedItemList", personalDataString);
        } else {
          paramsJsonObject.put("deviceNotifyAuthorizedItemList", personalDataString);
        }
      }

      postMtopRequest("mtop.global.legal.authorized.result.update", paramsJsonObject, listener);

      // The consent-mode call receives the same parameter object that was passed to
      // postMtopRequest, with code 2 here and 3 in uploadAuthorizeItems.
      sendConsentMode(2, paramsJsonObject);
    }

  /**
   * cookie设置页使用调用的接口
   **/
  public final void loadAuthorizeInfo(final AuthorizeCallback2 loadAuthorizeInfoListener){
    // Delegates the fetch to the inherited fetchAuthorizeResult and turns the raw JSON into a
    // UserAuthorizeInfo; a null parse result is reported as an error, not as a success.
    fetchAuthorizeResult(new LazAbsRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject data) {
        UserAuthorizeInfo userAuthorizeInfo = parseUserAuthorizeInfo(data);
        if (userAuthorizeInfo != null) {
          loadAuthorizeInfoListener.onSuccess(userAuthorizeInfo);
        } else {
          loadAuthorizeInfoListener.onError("userAuthorizeInfo == null");
        }
      }
      @Override
      public void onResultError(MtopResponse mtopResponse ,String msg) {
        // Network errors are passed on as the response's string form, and msg is not forwarded.
        loadAuthorizeInfoListener.onError(mtopResponse.toString());
      }
    });
  }

  /**
   * 上传授权信息
   */
  public final void uploadAuthorizeItems(JSONArray cookieJsonArray, JSONArray personJSONArray, LazAbsRemoteListener listener) {
    JSONObject paramsJsonObject = new JSONObject();
    paramsJsonObject.put("deviceId", EnvInstance.getLazadaDeviceId());
    paramsJsonObject.put("userId", LazAccountProvider.getInstance().getUserId());
    paramsJsonObject.put("tenant", "ARISE_" + getEnvCountryName());
    paramsJsonObject.put("site", "arise");
    paramsJsonObject.put("mac", "");
    paramsJsonObject.put("terminal", "Android_APP");
    paramsJsonObject.put("page", "arise");
    paramsJsonObject.put("time", System.currentTimeMillis());

    //cookie的record
    if (!cookieJsonArray.isEmpty()) {
      // Both arrays must be non-null, because isEmpty is called on them directly. Unlike
      // uploadAuthorizeResult, an empty array leaves its key out entirely, so a part the presenter
      // pruned to nothing is not sent.
      paramsJsonObject.put("cookieAuthorizedItemList", cookieJsonArray.toString());
    }

    /// person的record
    if (!personJSONArray.isEmpty()) {
      boolean isLogin = LazAccountProvider.getInstance().isLoggedIn();
      if (isLogin) {
        paramsJsonObject.put("personalDataAuthorizedItemList", personJSONArray.toString());
      } else {
        paramsJsonObject.put("deviceNotifyAuthorizedItemList", personJSONArray.toString());
      }
    }

    postMtopRequest("mtop.global.legal.authorized.result.update", paramsJsonObject, listener);

    sendConsentMode(3, paramsJsonObject);
  }
}
