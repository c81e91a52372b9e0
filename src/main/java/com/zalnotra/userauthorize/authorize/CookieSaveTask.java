/*
 * Hands the helper's cookieValue and the key from CookieAuthorHelper.getCookieSceneMarkKey() to
 * the "userAuthorize" module cache taken from AVFSCacheManager; both are read only when run
 * executes, not when the task is created.
 */
package com.zalnotra.userauthorize.authorize;

import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.i_2;

final class CookieSaveTask implements Runnable {
    final CookieAuthorHelper helper;

    @Override
    public final void run() {
        CookieAuthorHelper cookieHelper = this.helper;

        i_2 cache = AVFSCacheManager.getInstance().cacheForModule("userAuthorize").p(false);
        String buildCurrentAuthorizedValue = CookieAuthorHelper.getCookieSceneMarkKey();

        ((com.taobao.alivfssdk.cache.a_2) cache).p(cookieHelper.cookieValue, buildCurrentAuthorizedValue);
    }

    CookieSaveTask(CookieAuthorHelper cookieAuthorHelper) {
        this.helper = cookieAuthorHelper;
    }
}
