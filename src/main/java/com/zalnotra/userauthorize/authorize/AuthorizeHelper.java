/*
 * Fetches consent data from the backend, turns it into list rows for a settings screen, and
 * serializes the user's choices back to JSON. The two fetch methods send mtop requests built from
 * device, user and country values, and postMtopRequest posts any API the same way; results reach
 * the caller only through its listener. parseUserAuthorizeInfo converts a response into cookie and
 * personal AuthorizeInfo trees, buildItemList flattens them into rows while mutating their
 * operable, checked and fold flags, and buildAuthorizedJson writes the edited trees back out.
 * isGoogleSceneAgree reads that output for the Google advertising choice, which sendConsentMode
 * hands to a ConsentModeTask.
 */
package com.zalnotra.userauthorize.authorize;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.google.gson.Gson;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.item.AuthorizeItemView;
import com.zalnotra.userauthorize.authorize.item.HintItemView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

public abstract class AuthorizeHelper {
    // Request Authorize Result
    public static void fetchAuthorizeResult(LazAbsRemoteListener lazAbsRemoteListener) {
        // The tenant is a fixed prefix plus the environment country name, so with no country set
        // it is just "ARISE_".
        JSONObject params = new JSONObject();
        params.put("deviceId", EnvInstance.getLazadaDeviceId());
        params.put("userId", LazAccountProvider.getInstance().getUserId());
        params.put("tenant", "ARISE_" + getEnvCountryName());
        params.put("terminal", "Android_APP");
        params.put("site", "arise");
        LazMtopRequest buildRequest = LoginMtopRequestFactory.create("mtop.global.legal.authorized.result.get", "1.0", params);
        // The method returns void, so the response is seen only through lazAbsRemoteListener.
        new LazMtopClient(buildRequest, lazAbsRemoteListener).start();
        params.toJSONString();
    }

    // Request Authorize Text
    public static void fetchAuthorizeText(LazAbsRemoteListener lazAbsRemoteListener) {
        LazMtopRequest buildRequest = LoginMtopRequestFactory.create("mtop.global.legal.authorizedtext.get", "1.0", android.taobao.windvane.jsbridge.api.e_2.b("site", "arise", "terminal", "Android_APP"));
        new LazMtopClient(buildRequest, lazAbsRemoteListener).start();
    }

    /**
     * Open to subclasses with any API name; unlike the two fetch methods it switches the request
     * to POST.
     */
    protected static void postMtopRequest(String apiName, JSONObject params, LazAbsRemoteListener lazAbsRemoteListener) {
        LazMtopRequest buildRequest = LoginMtopRequestFactory.create(apiName, "1.0", params);
        buildRequest.httpMethod = MethodEnum.POST;
        new LazMtopClient(buildRequest, lazAbsRemoteListener).start();
        params.toJSONString();
    }

    /**
     * Builds rows with cookie items first, then personal items, returning null only when
     * userAuthorizeInfo is null and an empty list when both sections are absent. Mode 1 makes
     * ordinary cookie items read-only, mode 2 hides the essential rows, and mode 3 adds a header
     * row, leaves ADVERTISE unfolded and uses negative hint margins; for example mode 2 gives
     * foldAdvertise true, operable true, showEssential false. Items are changed in place, so a
     * second call sees the altered flags.
     */
    public static ArrayList buildItemList(Resources resources, UserAuthorizeInfo userAuthorizeInfo, int mode) {
        BaseDataItem autoFoldDataItem;
        if (userAuthorizeInfo == null) {
            return null;
        }
        ArrayList items = new ArrayList();
        boolean foldAdvertise = mode != 3;
        boolean operable = mode != 1;
        boolean showEssential = mode != 2;

        if (userAuthorizeInfo.getCookieAuthorize() != null && userAuthorizeInfo.getCookieAuthorize().getItemList() != null) {
            if (mode == 3) {
                ItemInfo headerItem = new ItemInfo("", resources.getString(R.string.privacy_setting_first_item), "", null, Boolean.FALSE, 0, Float.valueOf(0.0f), Boolean.FALSE, Boolean.FALSE);
                items.add(new AuthorizeItemView(headerItem, mode));
            }
            for (ItemInfo cookieItem : userAuthorizeInfo.getCookieAuthorize().getItemList()) {
                // Essential items are forced checked and read-only even when mode 2 hides them, so
                // they still serialize as agreed.
                if ("ESSENTIAL".equals(cookieItem.getScene())) {
                    cookieItem.setOperable(false);
                    cookieItem.setChecked(true);
                    if (showEssential) {
                        HintItem hintItem = new HintItem(cookieItem.getTitleText(), mode == 3 ? -((int) resources.getDimension(R.dimen.laz_ui_adapt_15dp)) : 0, false, false);
                        items.add(new HintItemView(hintItem));
                        // The title now sits in the hint row above, so the item hides its own to
                        // avoid showing it twice.
                        cookieItem.setShowTitle(false);
                        items.add(new AuthorizeItemView(cookieItem, mode));
                    }
                    // Header for the optional cookies that follow the essential item
                    int optionalMarginTop;
                    // Top margin of the optional header: 9dp in mode 3, 0 when the essential rows
                    // are hidden, otherwise 1dp.
                    if (mode == 3) {
                        optionalMarginTop = (int) LazGlobal.application.getResources().getDimension(R.dimen.laz_ui_adapt_9dp);
                    } else if (!showEssential) {
                        optionalMarginTop = 0;
                    } else {
                        optionalMarginTop = (int) LazGlobal.application.getResources().getDimension(R.dimen.laz_ui_adapt_1dp);
                    }
                    HintItem optionalHint = new HintItem(resources.getString(R.string.text_optional_cookies), optionalMarginTop, false, mode == 3);
                    // This header is appended by the shared add below, right after the essential
                    // rows, so the optional items follow it.
                    autoFoldDataItem = new HintItemView(optionalHint);
                } else if ("PRIVACY".equals(cookieItem.getScene())) {
                    HintItem privacyHint = new HintItem(cookieItem.getTitleText(), mode == 3 ? -((int) resources.getDimension(R.dimen.laz_ui_adapt_15dp)) : 0, false, false);
                    items.add(new HintItemView(privacyHint));
                    cookieItem.setShowTitle(false);
                    cookieItem.setOperable(false);
                    autoFoldDataItem = new AuthorizeItemView(cookieItem, mode);
                } else {
                    // Any other scene, ADVERTISE trees included, takes the mode's fold and
                    // operable flags down its whole subtree.
                    applyOperableRecursive(cookieItem, foldAdvertise, operable);
                    autoFoldDataItem = new AuthorizeItemView(cookieItem, mode);
                }
                items.add(autoFoldDataItem);

            }
        }

        // A missing personal section or item list counts as zero, which skips the loop.
        int size = (userAuthorizeInfo.getPersonalAuthorize() == null || userAuthorizeInfo.getPersonalAuthorize().getItemList() == null) ? 0 : userAuthorizeInfo.getPersonalAuthorize().getItemList().size();

        if (size > 0) {
            for (ItemInfo personalItem : userAuthorizeInfo.getPersonalAuthorize().getItemList()) {
                personalItem.setMarginTop((int) LazGlobal.application.getResources().getDimension(R.dimen.laz_ui_adapt_9dp));
                // A personal item with children becomes read-only itself and its direct children
                // use the regular content font size; isItemAgreed then judges such a group by its
                // children.
                if (personalItem.getSubScenes() != null && !personalItem.getSubScenes().isEmpty()) {
                    personalItem.setOperable(false);
                    for (ItemInfo subScene : personalItem.getSubScenes()) {
                        subScene.setTitleSize(LazGlobal.application.getResources().getDimension(R.dimen.fontsize_content_regular));
                    }
                }
                items.add(new AuthorizeItemView(personalItem, mode));
            }
        }
        return items;
    }

    /**
     * Returns null when the input is null or when neither the cookie nor a personal section
     * parses, since parse failures come back from parseAuthorizeInfo as null.
     */
    protected UserAuthorizeInfo parseUserAuthorizeInfo(JSONObject authorizedResult) {
        AuthorizeInfo cookieAuthorize;
        AuthorizeInfo personalAuthorize;
        if (authorizedResult != null) {
            JSON cookieJson = authorizedResult.getJSONObject("cookieAuthorized");
            JSON personalDataJson = authorizedResult.getJSONObject("personalDataAuthorized");
            JSON deviceNotifyJson = authorizedResult.getJSONObject("deviceNotifyAuthorized");
            if (cookieJson != null) {
                cookieAuthorize = (AuthorizeInfo) parseAuthorizeInfo(cookieJson.toJSONString());
            } else {
                cookieAuthorize = null;
            }
            if (deviceNotifyJson != null) {
                personalAuthorize = (AuthorizeInfo) parseAuthorizeInfo(deviceNotifyJson.toJSONString());
            } else {
                personalAuthorize = null;
            }
            // Personal data authorization, when present, replaces the device notify one
            if (personalDataJson != null) {
                personalAuthorize = (AuthorizeInfo) parseAuthorizeInfo(personalDataJson.toJSONString());
            }
        } else {
            cookieAuthorize = null;
            personalAuthorize = null;
        }
        if (cookieAuthorize == null && personalAuthorize == null) {
            return null;
        }
        return new UserAuthorizeInfo(cookieAuthorize, personalAuthorize);
    }


    /**
     * Each list is stored as a JSON string rather than a nested array, the form isGoogleSceneAgree
     * reads under cookieAuthorizedItemList. A null or empty section leaves its key out, so two
     * empty inputs give an empty object.
     */
    public static JSONObject buildAuthorizedJson(AuthorizeInfo cookieAuthorize, AuthorizeInfo personalAuthorize) {
        JSONObject authorizedJson = new JSONObject();
        if (cookieAuthorize != null) {
            JSONArray cookieItems = buildItemJsonArray(cookieAuthorize.getItemList());
            if (cookieItems != null) {
                authorizedJson.put("cookieAuthorizedItemList", cookieItems.toString());
            }
        }
        if (personalAuthorize != null) {
            JSONArray personalItems = buildItemJsonArray(personalAuthorize.getItemList());
            if (personalItems != null) {
                authorizedJson.put("personalDataAuthorizedItemList", personalItems.toString());
            }
        }
        return authorizedJson;
    }

    /**
     * A leaf writes scene and isAgree from its checked flag; a parent writes scene and nested
     * subScenes but no isAgree of its own. An empty subScenes list counts as a leaf, and a null or
     * empty input list returns null so callers write nothing.
     */
    private static JSONArray buildItemJsonArray(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONArray items = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ItemInfo itemInfo = (ItemInfo) it.next();
            JSONObject item = new JSONObject();
            if (itemInfo.getSubScenes() == null || itemInfo.getSubScenes().isEmpty()) {
                item.put("scene", itemInfo.getScene());
                item.put("isAgree", itemInfo.getChecked());
            } else {
                item.put("scene", itemInfo.getScene());
                JSONArray subScenes = buildItemJsonArray(itemInfo.getSubScenes());
                if (subScenes != null) {
                    item.put("subScenes", subScenes);
                }
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Gives the enum name of the environment country, or an empty string when none is set.
     */
    protected static String getEnvCountryName() {
        Country eNVCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        return eNVCountry != null ? eNVCountry.name() : "";
    }

    /**
     * Returned as Object, so callers cast it to AuthorizeInfo; blank input or any Gson exception
     * gives null instead of throwing.
     */
    public static Object parseAuthorizeInfo(String json) {
        if (TextUtils.isEmpty(json) || json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AuthorizeInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns isAgree of the first ADVERTISE.GOOGLE entry; no match or any exception during the
     * scan yields false.
     */
    private static boolean isAdvertiseAgreed(JSONArray scenes) {
        try {
            if (scenes.size() > 0) {
                for (int i = 0; i < scenes.size(); i++) {
                    JSONObject entry = scenes.getJSONObject(i);
                    if (entry != null && entry.containsKey("scene") && TextUtils.equals(entry.getString("scene"), "ADVERTISE.GOOGLE")) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseAuthorizeModel", "getSceneAgree:" + entry.getBoolean("isAgree"));
                        return entry.getBoolean("isAgree");
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the subScenes array of the first entry whose scene equals the given scene. An empty
     * list, a missing entry or an error gives null.
     */
    private static JSONArray findSubScenes(JSONArray scenes, String scene) {
        try {
            if (scenes != null) {
                if (scenes.size() <= 0) {
                    return null;
                }
                for (int i = 0; i < scenes.size(); i++) {
                    JSONObject entry = scenes.getJSONObject(i);
                    // An entry matching the scene but lacking a subScenes key is skipped, so a
                    // later entry with the same scene can still match.
                    if (entry != null && entry.containsKey("scene") && entry.containsKey("subScenes") && TextUtils.equals(entry.getString("scene"), scene)) {
                        return entry.getJSONArray("subScenes");
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A group counts as agreed only when every child does, checked recursively; a leaf that is not
     * operable counts as agreed whatever its checked flag, otherwise its checked flag decides. An
     * empty child list falls through to the leaf rules.
     */
    private static boolean isItemAgreed(ItemInfo itemInfo) {
        if (itemInfo.getSubScenes() != null && !itemInfo.getSubScenes().isEmpty()) {
            Iterator<ItemInfo> it = itemInfo.getSubScenes().iterator();
            while (it.hasNext()) {
                if (!isItemAgreed(it.next())) {
                    return false;
                }
            }
            return true;
        }
        if (!itemInfo.getOperable()) {
            return true;
        }
        return itemInfo.getChecked();
    }

    /**
     * Null info or list gives false, while an empty list gives true because no item disagrees.
     */
    public static boolean isAllAgreed(AuthorizeInfo authorizeInfo) {
        if (authorizeInfo == null || authorizeInfo.getItemList() == null) {
            return false;
        }
        Iterator<ItemInfo> it = authorizeInfo.getItemList().iterator();
        while (it.hasNext()) {
            if (!isItemAgreed(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks a submit payload down to the Google advertising choice: the list string under
     * itemList, else cookieAuthorizedItemList, then the ADVERTISE entry's subScenes, then
     * ADVERTISE.3RD's subScenes, then ADVERTISE.GOOGLE's isAgree. Example:
     * [{"scene":"ADVERTISE","subScenes":[{"scene":"ADVERTISE.3RD","subScenes":[{"scene":"ADVERTISE.GOOGLE","isAgree":true}]}]}]
     * gives true; a missing level or parse error gives false.
     */
    protected static boolean isGoogleSceneAgree(JSONObject authorizedJson) {
        if (authorizedJson == null) {
            return false;
        }
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseAuthorizeModel", "isGoogleSceneAgree:" + authorizedJson);
            Object itemList = null;
            if (authorizedJson.containsKey("itemList")) {
                itemList = authorizedJson.get("itemList");
            } else if (authorizedJson.containsKey("cookieAuthorizedItemList")) {
                itemList = authorizedJson.get("cookieAuthorizedItemList");
            }
            // Only a string value is parsed, matching what buildAuthorizedJson writes; a value
            // already held as an array gives false.
            if (itemList != null && (itemList instanceof String)) {
                JSONArray items = JSON.parseArray((String) itemList);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseAuthorizeModel", "cookieAuthorizedItemListJsonArray:" + items);
                JSONArray advertiseScenes = findSubScenes(items, "ADVERTISE");
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseAuthorizeModel", "advertiseJsonArray:" + advertiseScenes);
                if (advertiseScenes == null) {
                    return false;
                }
                JSONArray thirdPartyScenes = findSubScenes(advertiseScenes, "ADVERTISE.3RD");
                if (thirdPartyScenes != null) {
                    return isAdvertiseAgreed(thirdPartyScenes);
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Operable items take the given value, while read-only items can only become checked, so
     * passing false leaves them as they were.
     */
    public static void setAllChecked(AuthorizeInfo authorizeInfo, boolean checked) {
        if (authorizeInfo != null && authorizeInfo.getItemList() != null) {
            applyCheckedRecursive(authorizeInfo.getItemList(), checked);
        }
    }

    private static void applyCheckedRecursive(List<ItemInfo> list, boolean checked) {
        if (list == null) {
            return;
        }
        for (ItemInfo itemInfo : list) {
            if (itemInfo.getOperable()) {
                itemInfo.setChecked(checked);
            } else if (checked) {
                itemInfo.setChecked(true);
            }
            // Recurses into every sub-scene list, so a group and all its descendants follow the
            // same rule.
            if (itemInfo.getSubScenes() != null) {
                applyCheckedRecursive(itemInfo.getSubScenes(), checked);
            }
        }
    }

    /**
     * ADVERTISE.3RD is always read-only, yet its children still take the given operable flag;
     * ADVERTISE nodes are folded when foldAdvertise is set and never unfolded here.
     */
    private static void applyOperableRecursive(ItemInfo itemInfo, boolean foldAdvertise, boolean operable) {
        if (itemInfo == null) {
            return;
        }
        if (foldAdvertise && "ADVERTISE".equals(itemInfo.getScene())) {
            itemInfo.setFolded(Boolean.TRUE);
        }
        itemInfo.setOperable("ADVERTISE.3RD".equals(itemInfo.getScene()) ? false : operable);
        if (itemInfo.getSubScenes() != null) {
            for (ItemInfo itemInfo2 : itemInfo.getSubScenes()) {
                applyOperableRecursive(itemInfo2, foldAdvertise, operable);
            }
        }
    }

    /**
     * Each NOTIFY_IN_REGISTER item, not just the first, is checked along with all its descendants,
     * since applyCheckedRecursive with true checks read-only items too.
     */
    public static void checkNotifyInRegister(AuthorizeInfo authorizeInfo) {
        if (authorizeInfo == null || authorizeInfo.getItemList() == null) {
            return;
        }
        for (ItemInfo itemInfo : authorizeInfo.getItemList()) {
            if ("NOTIFY_IN_REGISTER".equals(itemInfo.getScene())) {
                itemInfo.getOperable().booleanValue();
                itemInfo.setChecked(true);
                if (itemInfo.getSubScenes() != null) {
                    applyCheckedRecursive(itemInfo.getSubScenes(), true);
                }
            }
        }
    }

    /**
     * The payload is read only when the posted task runs, so changes made to data before then are
     * what it sees.
     */
    protected final void sendConsentMode(int type, JSONObject data) {
        TaskExecutor.postBg(new ConsentModeTask(this, data, type));
    }
}
