/*
 * Builds and sends the network requests behind the personal data authorization page, and turns
 * their JSON replies into callback results. queryDiscount posts a discount query and hands the
 * listener a trimmed display object. loadAuthorizeInfo fetches the authorization items through the
 * inherited fetchAuthorizeResult and converts them with parseUserAuthorizeInfo. uploadPersonalData
 * serializes the user's choices with the inherited buildAuthorizedJson and posts them back. All
 * requests go through the inherited postMtopRequest, and replies arrive on anonymous listeners
 * rather than as return values.
 */
package com.zalnotra.userauthorize.authorize.personal;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.userauthorize.authorize.AuthorizeCallback2;
import com.zalnotra.userauthorize.authorize.AuthorizeHelper;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.ItemInfo;
import com.zalnotra.userauthorize.authorize.UserAuthorizeInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public final class AuthorizePersonalSimpModel extends AuthorizeHelper {

    /// query the discount shown after third-party registration or login
    public final void queryDiscount( final ModelResultListener listener) {
        // The request body is fixed to the post-third-party-or-login source on the app platform;
        // no caller input goes into it.
        JSONObject map = new JSONObject();
        map.put("source", "lastPage3rdOrLogin");
        map.put("platform", "app");
        postMtopRequest("mtop.arise.biz.crm.benefit.discount.query", map, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject json) {
                AppLogger.logInfo("AuthorizePersonalSimpMo", "getDiscountQuery json:  " + json.toJSONString());
                // Only content.displayContent.lastPage3rd is passed on; when any of these three
                // levels is missing, the listener receives onResult(null) rather than onFailed.
                JSONObject jsonObject = json.getJSONObject("content");
                if (jsonObject != null) {
                    JSONObject resultJson = jsonObject.getJSONObject("displayContent");
                    if (resultJson != null) {
                        JSONObject firstJson = resultJson.getJSONObject("lastPage3rd");
                        // The picture and discount are read from the content object, one level
                        // above displayContent, and copied onto lastPage3rd so the listener gets
                        // them in one object. Example: content {displayPicture: p,
                        // displayDiscount: d, displayContent {lastPage3rd {a: 1}}} yields {a: 1,
                        // displayPicture: p, displayDiscount: d}.
                        String displayPicture = jsonObject.getString("displayPicture");
                        String displayDiscount = jsonObject.getString("displayDiscount");
                        if (firstJson != null) {
                            firstJson.put("displayPicture", displayPicture);
                            firstJson.put("displayDiscount", displayDiscount);
                            listener.onResult(firstJson);
                            return;
                        }
                    }
                }
                listener.onResult(null);
            }

            @Override
            public void onResultError(MtopResponse response, String message) {
                // The listener is told first; the analytics hit that follows records the failed
                // promotion request, with the login source as its only argument.
                listener.onFailed();
                HashMap map = new HashMap();
                map.put("loginType", "lastPage3rdOrLogin");
                UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("authorize_personal", 2201,
                        "/zaldelio_member.promtion.request.failed", "", "", map);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        });
    }

    /// upload the personal data authorization without the promotion notification scene
    protected final void uploadPersonalData(UserAuthorizeInfo info, LazAbsRemoteListener listener) {
        String itemList = null;
        // Builds the upload JSON from the personal authorization only; the item array it returns
        // is edited in place below.
        JSONObject json = buildAuthorizedJson(null, info.getPersonalAuthorize());
        JSONArray jsonArray = json.getJSONArray("personalDataAuthorizedItemList");
        try {
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject firstJson = (JSONObject) jsonArray.get(i);
                    // Drops each sub-scene whose scene is the promotions notification type, so
                    // this upload does not save that choice. Any exception while walking the
                    // arrays is swallowed, and the upload goes on with whatever is left.
                    JSONArray childJsonArr = firstJson.getJSONArray("subScenes");
                    for (int j = 0; j < childJsonArr.size(); j++) {
                        JSONObject childJson = (JSONObject) childJsonArr.get(j);
                        if ("APP_NOTIFY_TYPE.PROMOTIONS".equals(childJson.getString("scene"))) {
                            childJsonArr.remove(childJson);
                        }
                    }
                }
            }
        }catch (Exception e) {}
        if (jsonArray != null) {
            itemList = jsonArray.toString();
        }
        // A missing item array leaves itemList null, which fails at once with code -1 and sends no
        // request. An empty array serializes to "[]", which is not empty, so it is still posted.
        if (TextUtils.isEmpty(itemList)) {
            listener.onError(-1, new MtopResponse(), null);
        } else {
            JSONObject contentJson = new JSONObject();
            contentJson.put("deviceId", EnvInstance.getLazadaDeviceId());
            contentJson.put("userId", LazAccountProvider.getInstance().getUserId());
            // The tenant is the fixed prefix joined with the current environment's country name
            // from AuthorizeHelper.
            contentJson.put("tenant", "ARISE_" + AuthorizeHelper.getEnvCountryName());
            contentJson.put("site", "arise");
            contentJson.put("mac", "");
            contentJson.put("terminal", "Android_APP");
            contentJson.put("page", "arise");
            contentJson.put("time", System.currentTimeMillis());
            // The item list is sent as a JSON string, not as a nested array; the cast selects the
            // Object overload of put.
            contentJson.put("itemList", (Object) itemList);
            postMtopRequest("mtop.global.legal.personaldata.authorized.save", contentJson, listener);
        }
    }

    @Override
    public final UserAuthorizeInfo parseUserAuthorizeInfo(JSONObject data) {
        // Returns null when data is null, when personalDataAuthorizedText is missing, or when the
        // Gson parse of registerItemList throws. A missing registerItemList still yields an
        // AuthorizeInfo with a null item list.
        AuthorizeInfo personalInfo = null;
        if (data != null) {
            JSONObject authorizedTextJson = data.getJSONObject("personalDataAuthorizedText");
            if (authorizedTextJson != null) {
                JSONArray registListJsonArray = authorizedTextJson.getJSONArray("registerItemList");
                List<ItemInfo> registDataList = null;
                if (registListJsonArray != null) {
                    try {
                        Gson gson = new Gson();
                        // Re-serializes the fastjson array so Gson can bind it to List<ItemInfo>
                        // through the TypeToken subclass below.
                        registDataList = gson.fromJson(registListJsonArray.toJSONString(), new ItemInfoListType().getType());
                    } catch (Exception e) {
                        return null;
                    }
                }
                personalInfo = new AuthorizeInfo(registDataList);
            }
        }

        if (personalInfo != null) {
            // Only the personal part is filled; the first slot of UserAuthorizeInfo is left null.
            return new UserAuthorizeInfo(null, personalInfo);
        }
        return null;
    }

    /// load the authorization items from the server and parse them
    public final void loadAuthorizeInfo(final AuthorizeCallback2 loadAuthorizeInfoListener) {
        fetchAuthorizeResult(new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject json) {
                if (json != null) {
                    EventLogUtils.logEvent("loadPrivacyData---onResultSuccess:", json, "AuthorizePersonalSimpMo");
                    // A null parse result is reported as an error string rather than passed on.
                    UserAuthorizeInfo info = parseUserAuthorizeInfo(json);
                    if (info != null) {
                        loadAuthorizeInfoListener.onSuccess(info);
                    } else {
                        loadAuthorizeInfoListener.onError("userAuthorizeInfo == null");
                    }
                }
            }

            @Override
            public void onResultError(MtopResponse response, String message) {
                AppLogger.logError("AuthorizePersonalSimpMo", "get authorize info from server error: " + message);
                loadAuthorizeInfoListener.onError(response.toString());
            }
        });
    }

    public interface ModelResultListener {
        void onFailed();
        void onResult(JSONObject jsonObject);
    }

    /**
     * Subclassing TypeToken keeps the generic List<ItemInfo> type available at runtime for Gson.
     */
    static final class ItemInfoListType extends TypeToken<List<ItemInfo>> {}
}
