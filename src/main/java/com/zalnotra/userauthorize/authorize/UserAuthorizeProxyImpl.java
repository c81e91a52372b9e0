/*
 * Implements the public authorization proxy on top of the shared CookieAuthorHelper tables.
 * authorize keeps only the requested scenes that are still pending in either table and requires
 * login when a personalization scene is among them. When the personal table has not yet been
 * filled from server data, it loads that first; otherwise it uploads the request directly. Only
 * after the upload succeeds are the submitted scenes marked as granted locally and reported to the
 * listener. Errors reach the listener as codes: -2 for no scenes, -3 when nothing can be built, -6
 * for a failed upload.
 */
package com.zalnotra.userauthorize.authorize;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.userauthorize.UserAuthorizeCallback;
import com.zalnotra.android.userauthorize.UserAuthorizeProxy;
import com.zalnotra.userauthorize.authorize.setting.AuthorizeSettingModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class UserAuthorizeProxyImpl implements UserAuthorizeProxy {
    private AuthorizeSettingModel settingModel;

    /**
     * Reads only the cookie table; granted personalization scenes are not included.
     */
    @Override
    public final ArrayList getAuthorizedList(String scene) {
        return CookieAuthorHelper.getInstance().cookieMark.getAuthorizedScenes(scene);
    }

    /**
     * Availability follows the stored cookie consent record, not the in-memory flags.
     */
    @Override
    public final boolean isAvailable() {
        return CookieAuthorHelper.isCookieAuthorized();
    }

    @Override
    public final void authorize(final UserAuthorizeCallback listener, String... scenes) {
        final int errCode4Cookie = -2;
        // An empty scene list is reported as error -2 with no network call.
        if (scenes.length == 0) {
            listener.onError(errCode4Cookie, "scenes is empty");
            return;
        }

        // 1. filter cookie/personal
        List<String> targetScenes = Arrays.asList(scenes);
        UserAuthorizeInfo authorizeInfo = null;
        try {
            // Any build failure, such as nothing pending or not logged in, becomes error -3
            // carrying the exception's message.
            authorizeInfo = buildAuthorizeInfo(targetScenes);
        } catch (Exception e) {
            listener.onError(-3, e.getMessage());
            return;
        }

        // 2. fetch personal dynamic auth info if necessary
        // does not need to fetch
        if (authorizeInfo.getPersonalAuthorize() == null || CookieAuthorHelper.getInstance().personalMark.isSceneSet()) {
            submitAuthorize(listener, authorizeInfo);
            return;
        }
        // fetch remote
        settingModel.loadAuthorizeInfo(new ProxyAuthorizeCallback(this, targetScenes, listener));
    }

    /**
     * Splits the requested names into personal and cookie items, keeping only scenes still flagged
     * "0". For example, requesting ANALYTICAL and IN_APP_REC while both are pending and the user
     * is logged in gives one cookie item and one personal item. Requesting only already-granted or
     * unknown names throws "no scene need to authorize!".
     */
    static UserAuthorizeInfo buildAuthorizeInfo(List list) throws Exception {
        List<ItemInfo> personalItemList = new ArrayList<>();
        List<ItemInfo> cookieItemList = new ArrayList<>();
        // filter personal
        List<String> notAuthorizedPersonalScene = CookieAuthorHelper.getInstance().personalMark.getNotAuthorizedScene();
        if (notAuthorizedPersonalScene != null) {
            for (String s : notAuthorizedPersonalScene) {
                if (list.contains(s)) {
                    personalItemList.add(createItemInfo(s));
                }
            }
        }
        // filter cookie
        List<String> notAuthorizedCookieScene = CookieAuthorHelper.getInstance().cookieMark.getNotAuthorizedScene();
        if (notAuthorizedCookieScene != null) {
            for (String s : notAuthorizedCookieScene) {
                if (list.contains(s)) {
                    cookieItemList.add(createItemInfo(s));
                }
            }
        }

        if (personalItemList.isEmpty() && cookieItemList.isEmpty()) {
            throw new Exception("no scene need to authorize!");
        }

        // check login
        if (!personalItemList.isEmpty() && !LazAccountProvider.getInstance().isLoggedIn()) {
            throw new Exception("need login firstly!");
        }

        AuthorizeInfo cookieAuthorizeInfo = null;
        if (!cookieItemList.isEmpty()) {
            cookieAuthorizeInfo = new AuthorizeInfo(cookieItemList);
        }
        AuthorizeInfo personalAuthorizeInfo = null;
        if (!personalItemList.isEmpty()) {
            personalAuthorizeInfo = new AuthorizeInfo(personalItemList);
        }
        // Either part may be null, but never both, because the empty case threw above.
        return new UserAuthorizeInfo(cookieAuthorizeInfo, personalAuthorizeInfo);
    }

    /**
     * Every item built here is marked checked, so a submission always asks to grant its scenes and
     * never to revoke them.
     */
    private static ItemInfo createItemInfo(String scene) {
        ItemInfo info = new ItemInfo("", "", "", null, false, 0, 0f, false, false);
        info.setScene(scene);
        info.setChecked(true);
        return info;
    }

    public UserAuthorizeProxyImpl(AuthorizeSettingModel settingModel) {
        this.settingModel = settingModel;
    }

    /**
     * Uploads the request and, on success, grants the submitted scenes in both local tables. When
     * both parts are null, it returns without calling the listener at all.
     */
    final void submitAuthorize(final UserAuthorizeCallback listener, final UserAuthorizeInfo info) {
        if (info.getCookieAuthorize() == null && info.getPersonalAuthorize() == null) {
            return;
        }
        info.toString();
        settingModel.uploadAuthorizeResult(info, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                Objects.toString(jsonObject);
                // Gathers the scene names from both parts, so each table can pick out its own
                // names through setSceneByList.
                ArrayList<String> allScenes = new ArrayList();
                if (info.getCookieAuthorize() != null) {
                    List<ItemInfo> itemList = info.getCookieAuthorize().getItemList();
                    if (itemList != null && !itemList.isEmpty()) {
                        for (ItemInfo item : itemList) {
                            allScenes.add(item.getScene());
                        }
                    }
                }
                if (info.getPersonalAuthorize() != null) {
                    List<ItemInfo> itemList = info.getPersonalAuthorize().getItemList();
                    if (itemList != null && !itemList.isEmpty()) {
                        for (ItemInfo item : itemList) {
                            allScenes.add(item.getScene());
                        }
                    }
                }
                // Local flags change only after the server accepted the upload, and they are only
                // turned on.
                CookieAuthorHelper.getInstance().personalMark.setSceneByList(allScenes);
                CookieAuthorHelper.getInstance().cookieMark.setSceneByList(allScenes);
                listener.onSuccess(allScenes);
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                Objects.toString(mtopResponse);
                final int errCode4Personal = -6;
                // A failed upload is reported as error -6 with the response text, and the local
                // flags stay as they were.
                listener.onError(errCode4Personal, mtopResponse.toString());
            }
        });
    }
}
