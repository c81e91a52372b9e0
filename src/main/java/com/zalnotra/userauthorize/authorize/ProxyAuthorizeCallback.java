/*
 * Adapts AuthorizeCallback2 to UserAuthorizeCallback so that a fetch is followed by a submit. On
 * success the personal items are recorded on the CookieAuthorHelper singleton's personal mark,
 * then the proxy builds fresh authorize info from the held items and submits it with the wrapped
 * callback. Failures map to codes: -1 for a fetch error, -4 for an exception while building or
 * submitting, and -5 when no personal section came back.
 */
package com.zalnotra.userauthorize.authorize;

import com.zalnotra.android.userauthorize.UserAuthorizeCallback;

import java.util.List;

final class ProxyAuthorizeCallback implements AuthorizeCallback2 {
    final UserAuthorizeProxyImpl proxy;
    final List items;
    final UserAuthorizeCallback callback;

    @Override
    public final void onSuccess(UserAuthorizeInfo userAuthorizeInfo) {
        AuthorizeInfo personalAuthorize = userAuthorizeInfo.getPersonalAuthorize();
        if (personalAuthorize != null) {
            personalAuthorize.toString();
            // Recording the fetched personal scenes happens before buildAuthorizeInfo runs on the
            // held items.
            CookieAuthorHelper.getInstance().personalMark.setSceneByItemInfoList(personalAuthorize.getItemList());
            try {
                try {
                    UserAuthorizeInfo buildAuthorizeInfo = proxy.buildAuthorizeInfo(this.items);
                    proxy.submitAuthorize(callback, buildAuthorizeInfo);
                    return;
                } catch (Exception e) {
                    this.callback.onError(-4, e.getMessage());
                    return;
                }
            } catch (Throwable t) {
                // failures while reporting the error are ignored
            }
            return;
        }
        this.callback.onError(-5, "personal authorize get error");
    }

    ProxyAuthorizeCallback(UserAuthorizeProxyImpl userAuthorizeProxyImpl, List list, UserAuthorizeCallback userAuthorizeCallback) {
        this.proxy = userAuthorizeProxyImpl;
        this.items = list;
        this.callback = userAuthorizeCallback;
    }

    @Override
    public final void onError(String errorMsg) {
        this.callback.onError(-1, errorMsg);
    }
}
