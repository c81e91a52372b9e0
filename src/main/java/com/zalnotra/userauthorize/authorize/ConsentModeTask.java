/*
 * Carries a consent payload and a type code to TaskExecutor; when run, it works out whether the
 * Google advertising scene is agreed, passes that flag to FirebaseConsentHelper, and sends a
 * tracking event holding both the type and the flag.
 */
package com.zalnotra.userauthorize.authorize;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.FirebaseConsentHelper;
import com.alvavia.android.compat.service.ut.MrvUtHelper;

final class ConsentModeTask implements Runnable {
    final AuthorizeHelper helper;
    final JSONObject consentObject;
    final int mode;

    @Override
    public final void run() {
        JSONObject jSONObject = this.consentObject;

        boolean isGoogleSceneAgree = AuthorizeHelper.isGoogleSceneAgree(jSONObject);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseAuthorizeModel", "sentConsentMode:" + this.mode + "----googleAgree:" + isGoogleSceneAgree);
        FirebaseConsentHelper.getInstance().setConsentMode(isGoogleSceneAgree);

        MrvUtHelper event = MrvUtHelper.create("BaseAuthorizeModel", "/.google.sentConsentMode");
        // Both values go into the event as strings, for example type 2 becomes "2".
        event.addArg("type", "" + this.mode);
        event.addArg("googleAgree", "" + isGoogleSceneAgree);
        event.send();
    }

    ConsentModeTask(AuthorizeHelper authorizeHelper, JSONObject jSONObject, int mode) {
        this.helper = authorizeHelper;
        this.consentObject = jSONObject;
        this.mode = mode;
    }
}
