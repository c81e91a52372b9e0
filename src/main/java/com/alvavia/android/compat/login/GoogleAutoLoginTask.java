package com.alvavia.android.compat.login;

import com.zalnotra.nav.Dragon;

/**
 * Opens the page that logs in with Google: the login page for a device that has an account, the
 * sign-up page otherwise. The scene goes with it as bizScene; the page itself tries the Google
 * account when the server allowed it (canAutoLogin).
 */
final class GoogleAutoLoginTask implements Runnable {
    final MrvLoginHelper helper;
    final boolean hasDevice;
    final String scene;
    final boolean canAutoLogin;

    GoogleAutoLoginTask(MrvLoginHelper helper, boolean hasDevice, String scene, boolean canAutoLogin) {
        this.helper = helper;
        this.hasDevice = hasDevice;
        this.scene = scene;
        this.canAutoLogin = canAutoLogin;
    }

    @Override
    public void run() {
        // When there is no activity to open a page from, the caller gets "error" instead.
        if (helper.activity == null) {
            helper.sendCallBackResult("error");
            return;
        }
        String page = hasDevice ? "login" : "sign_up";
        // For example, hasDevice false, scene "cart" and canAutoLogin true open
        // .../sign_up?bizScene=cart&autoGoogleLogin=true.
        Dragon.fromUrl(helper.activity, "zaldelio://native.m.zaldelio.com/" + page + "?bizScene=" + scene
                + "&autoGoogleLogin=" + canAutoLogin).start();
    }
}
