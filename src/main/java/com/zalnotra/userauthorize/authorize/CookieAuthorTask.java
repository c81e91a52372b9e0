/*
 * Defers CookieAuthorHelper.restoreSceneMark for one helper until whichever executor receives this
 * Runnable runs it.
 */
package com.zalnotra.userauthorize.authorize;

final class CookieAuthorTask implements Runnable {
    final CookieAuthorHelper helper;

    CookieAuthorTask(CookieAuthorHelper cookieAuthorHelper) {
        this.helper = cookieAuthorHelper;
    }

    @Override
    public final void run() {
        CookieAuthorHelper.restoreSceneMark(this.helper);
    }
}
