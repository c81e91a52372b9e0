/*
 * Runs one of four deferred actions chosen by type, each casting the stored target to a different
 * class: showing an OmSignInFragment's loading on the main thread, reacting to an MrvDetailView
 * bottom-bar change, sending a recommendation guide-close event, or, for any other type,
 * initializing the Facebook SDK.
 */
package com.alvavia.android.login.user.fragment;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.pdp.core.MrvDetailView;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.component.recommendation.chameleno.RecommendChameleonHelper;

import pt.rocket.app.LazadaFacebookInitProvider;

public final class SwitchedRunnable implements Runnable {
    // Selects which action run() performs on target.
    public final int type;
    public final Object target;

    public SwitchedRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                OmSignInFragment.showLoadingOnMain((OmSignInFragment) this.target);
                return;
            case 1:
                MrvDetailView.onBottomBarChanged((MrvDetailView) this.target);
                return;
            case 2:
                // For type 2 the target is a suffix string; with suffix "x" the event name sent is
                // "closeNewGuidex".
                String str = (String) this.target;
                RecommendChameleonHelper recommendChameleonHelper = RecommendChameleonHelper.INSTANCE;
                Chameleon obtainChameleon = recommendChameleonHelper.obtainChameleon();
                // When no Chameleon instance is available the event is dropped and nothing is
                // logged.
                if (obtainChameleon != null) {
                    obtainChameleon.sendEvent((String) TextUtils.concat("closeNewGuide", str), null);
                    AppLogger.log("DXAriseJFYEvent", "exe delay success");
                    break;
                }
                break;
            default:
                LazadaFacebookInitProvider.initFacebookSdk((LazadaFacebookInitProvider) this.target);
                return;
        }
    }
}
