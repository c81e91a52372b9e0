/*
 * Sends cookie and notification consent records and loads the cookie consent content for display.
 * Both save methods fill the same base parameters (device id, user id, country-based tenant, site,
 * terminal, page, current time) and post them with postMtopRequest from AuthorizeHelper. Loading
 * uses one of two sources. If a cookie record exists and the MTOP client is initialised, it calls
 * fetchAuthorizeResult. Otherwise it reads the "cookieAuthorizedText" object from
 * AuthorizeDataLoader. Each listener result is turned into exactly one onSuccess or onError on the
 * AuthorizeCallback2.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.settings.util.LazUrlProvider;
import com.zalnotra.userauthorize.AuthorizeDataLoader;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback2;
import com.zalnotra.userauthorize.authorize.AuthorizeHelper;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;
import com.zalnotra.userauthorize.authorize.ItemInfo;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;
import com.zalnotra.userauthorize.authorize.UserAuthorizeRecord;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public final class AuthorizeCookieModel extends AuthorizeHelper {
  protected final void saveCookieAuthorize(UserAuthorizeInfo info, LazAbsRemoteListener listener) {
    JSONObject params = new JSONObject();
    params.put("deviceId", EnvInstance.getLazadaDeviceId());
    params.put("userId", LazAccountProvider.getInstance().getUserId());
    params.put("tenant", "ARISE_" + getEnvCountryName());
    params.put("site", "arise");
    params.put("mac", "");
    params.put("terminal", "Android_APP");
    params.put("page", "arise");
    params.put("time", System.currentTimeMillis());

    SharedPreferences sp = LazGlobal.application.getSharedPreferences("visitor_launcher", Context.MODE_PRIVATE);
    // The flag defaults to true, so an install that never wrote it counts as new. It is cleared
    // before the request below is sent, so callingPhase is attached at most once per install, even
    // if that request later fails.
    if(sp.getBoolean("visitor_promotion_isNeedToSet_callingPhase", true)) {
      params.put("callingPhase", "NEW_INSTALL");
      sp.edit().putBoolean("visitor_promotion_isNeedToSet_callingPhase", false).apply();
    }

    // The chosen cookie items are serialised by buildAuthorizedJson. itemList is added only when
    // that array exists and its text is non-empty.
    JSONArray itemList = buildAuthorizedJson(info.getCookieAuthorize(), null).getJSONArray("cookieAuthorizedItemList");
    String itemListArray = itemList != null ? itemList.toString() : null;
    if (!TextUtils.isEmpty(itemListArray)) {
      params.put("itemList", itemListArray);
    }

    postMtopRequest("mtop.global.legal.cookie.authorized.save", params, listener);

    // Runs after the save request is posted and receives the same params map, including
    // callingPhase and itemList when they were added.
    sendConsentMode(1, params);
  }

  /**
   * Static, so it needs no instance. It reuses the cookie save's base parameters but posts to the
   * notify endpoint and has no callingPhase step.
   */
  public static void saveNotifyAuthorize(LazAbsRemoteListener listener) {
    JSONObject params = new JSONObject();
    params.put("deviceId", EnvInstance.getLazadaDeviceId());
    params.put("userId", LazAccountProvider.getInstance().getUserId());
    params.put("tenant", "ARISE_" + getEnvCountryName());
    params.put("site", "arise");
    params.put("mac", "");
    params.put("terminal", "Android_APP");
    params.put("page", "arise");
    params.put("time", System.currentTimeMillis());

    // The item list is a fixed one-entry array that marks the promotions notify scene as agreed;
    // no caller input changes it.
    String authorizeJsonString = "[{\"scene\": \"APP_NOTIFY_TYPE.PROMOTIONS\", \"isAgree\": true}]";
    if (!TextUtils.isEmpty(authorizeJsonString)) {
      params.put("itemList", authorizeJsonString);
    }
    postMtopRequest("mtop.global.legal.notify.authorized.save", params, listener);
  }

  protected final void loadAuthorizeInfo(AuthorizeCallback2 loadAuthorizeInfoListener) {
    UserAuthorizeRecord cookieRecord = CookieAuthorHelper.getInstance().getCookieRecord();
    // Both conditions must hold to take the fetch path. A missing record or an uninitialised MTOP
    // client falls back to AuthorizeDataLoader.
    if(null != cookieRecord && com.alibaba.poplayer.utils.MtopProvider.getMtop().isInited()) {
      fetchAuthorizeResult(new LazAbsRemoteListener() {
        @Override
        public void onResultSuccess(JSONObject dataEntry) {
          UserAuthorizeInfo userAuthorizeInfo = parseUserAuthorizeInfo(dataEntry);
          if (userAuthorizeInfo != null) {
            // The fetched info is stamped with the record's new version, and its personal part is
            // dropped, so the callback receives only cookie consent.
            userAuthorizeInfo.getCookieAuthorize().setVersion(cookieRecord.getNewVersion());
            userAuthorizeInfo.setPersonalAuthorize(null);
            loadAuthorizeInfoListener.onSuccess(userAuthorizeInfo);
          } else {
            loadAuthorizeInfoListener.onError("userAuthorizeInfo == null");
          }
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
          // On this path the callback gets the response's string form, not errorMsg.
          loadAuthorizeInfoListener.onError(response.toString());
        }
      });
    } else {
      new AuthorizeDataLoader().loadAuthorizeData(new LazAbsRemoteListener() {
        public void onResultSuccess(JSONObject dataEntry) {
          AuthorizeInfo authorizeInfo = null;
          // A null entry, a missing "cookieAuthorizedText" or a failed parse all leave
          // authorizeInfo null and end in onError.
          if(dataEntry != null) {
            JSONObject cookieAuthorizedText = dataEntry.getJSONObject("cookieAuthorizedText");
            if(cookieAuthorizedText != null) {
              authorizeInfo = (AuthorizeInfo) parseAuthorizeInfo(cookieAuthorizedText.toJSONString());
            }
          }
          if(authorizeInfo != null) {
            List<ItemInfo> list = authorizeInfo.getItemList();
            if (list != null) {
              for (ItemInfo itemInfo : list) {
                // Replace the placeholder link with the configured cookie detail url
                if(itemInfo.getDetailLink().equals("[CookieDetailUrl]")) {
                  itemInfo.setDetailLink(LazUrlProvider.getInstance().getCookieDetailUrl());
                }
              }
            }
            // Wrapped with a null second argument, so the result carries only the cookie consent
            // content.
            UserAuthorizeInfo userAuthorizeInfo = new UserAuthorizeInfo(authorizeInfo, null);
            loadAuthorizeInfoListener.onSuccess(userAuthorizeInfo);
          } else {
            loadAuthorizeInfoListener.onError("userAuthorizeInfo == null");
          }
        }
        // Errors on this path are passed on to the callback through onError.
        public void onResultError(MtopResponse response, String errorMsg) {
          loadAuthorizeInfoListener.onError(errorMsg);
        }
      });
    }
  }
}
