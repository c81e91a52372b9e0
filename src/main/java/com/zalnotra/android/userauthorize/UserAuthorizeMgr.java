/*
 * Process-wide singleton that routes scene authorization requests and checks to a pluggable proxy,
 * and picks policy page addresses by network environment. Until setUserAuthorizeProxy installs a
 * proxy, requests report error -1 and checks return false. After that, authorize requests and
 * per-scene checks go to the proxy. The status request loops the given types through the same
 * per-scene check.
 */
package com.zalnotra.android.userauthorize;

import android.text.TextUtils;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

public class UserAuthorizeMgr {

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and JVM class initialization makes it thread-safe without locking.
     */
    private static final class InstanceHolder {
        private static UserAuthorizeMgr instance = new UserAuthorizeMgr();
    }

    public static UserAuthorizeMgr getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null until setUserAuthorizeProxy is called; every method that uses it checks it first.
     */
    private UserAuthorizeProxy userAuthorizeProxy;

    public final void requestAuthorize(UserAuthorizeCallback callback, String... scenes) {
        if(userAuthorizeProxy != null) {
            userAuthorizeProxy.authorize(callback, scenes);
        } else {
            // With no proxy, the callback is invoked at once on the caller's thread.
            callback.onError(-1, "mUserAuthorizeProxy == null");
        }
    }

    /**
     * Reports, without asking the user, which of the given types are authorized (as
     * isUserAuthorize decides for each). With no proxy the callback gets onAuthorizeFailed(-1, ...).
     */
    public final void requestAuthorizeStatus(AuthorizeResultCallback callback, String... types) {
        if (userAuthorizeProxy == null) {
            callback.onAuthorizeFailed(-1, "mUserAuthorizeProxy == null");
            return;
        }
        java.util.ArrayList<String> authorized = new java.util.ArrayList<>();
        for (String type : types) {
            if (isUserAuthorize(type)) {
                authorized.add(type);
            }
        }
        callback.onAuthorizeSuccess(authorized);
    }

    public final boolean isReady() {
        if (userAuthorizeProxy == null)
        {
            return false;
        }

        return userAuthorizeProxy.isAvailable();
    }

    /**
     * A scene counts as authorized only if the proxy's list for that scene contains the scene
     * itself. An empty scene, a missing proxy, or a null or empty list all yield false.
     */
    public final boolean isUserAuthorize(String scene) {
        if(TextUtils.isEmpty(scene)) {
            return false;
        }

        if (userAuthorizeProxy == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("UserAuthorizeMgr", "mUserAuthorizeProxy is error");
            return false;
        }

        List list = userAuthorizeProxy.getAuthorizedList(scene);
        if(list == null || list.isEmpty()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("UserAuthorizeMgr", "isUserAuthorize---scene:" + scene + "---list:" + list);
            return false;
        }

        return list.contains(scene);
    }

    public String getPrivacyNoticeUrl() {
        String url = null;
        // The prepare environment gets the pre-release host; every other mode falls through to the
        // production address.
        if (EnvModeEnum.PREPARE == LazUserMtopUtils.getEnvMode()) {
            url = "https://pre-www.shop.example/privacy/privacy-notice";
        } else {
            url = "https://www.shop.example/privacy/privacy-notice";
        }
        return url;
    }

    public String getTermsAndConditionsUrl() {
        String url = null;
        if (EnvModeEnum.PREPARE == LazUserMtopUtils.getEnvMode()) {
            url = "https://pre-www.shop.example/privacy/terms-conditions";
        } else {
            url = "https://www.shop.example/privacy/terms-conditions";
        }
        return url;
    }

    public void setUserAuthorizeProxy(UserAuthorizeProxy userAuthorizeProxy) {
        this.userAuthorizeProxy = userAuthorizeProxy;
    }
}
