/*
 * Acts on the reply to the shake landing-page request for ShakeCampaignManager. A result with
 * content is treated as a URL: a success hit is sent and, given a suitable top activity from the
 * manager, Dragon opens that URL. Each callback also writes an IR-SHAKE log line. Both error
 * callbacks run the base IRemoteObjectListener handling first.
 */
package com.zalnotra.android.interaction.shake.manager;

import android.app.Activity;

import android.taobao.windvane.jsbridge.api.LogHelper;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.android.interaction.common.mtop.IRemoteObjectListener;
import com.zalnotra.android.interaction.common.vo.ShakeUrlResult;
import com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity;
import com.zalnotra.nav.Dragon;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Handles the reply to the shake landing-page request: success opens the returned URL on the top
 * activity, and every failure path sends a "getlandpage.fail" hit whose errorType names the
 * callback.
 */
class ShakeLandingPageListener extends IRemoteObjectListener<ShakeUrlResult> {

    /**
     * Source of the top activity through ShakeCampaignManager.getTopActivity; read only on
     * success.
     */
    final ShakeCampaignManager campaignManager;

    ShakeLandingPageListener(ShakeCampaignManager shakeCampaignManager) {
        this.campaignManager = shakeCampaignManager;
    }

    @Override
    protected void onResponse(MtopResponse mtopResponse, ShakeUrlResult shakeUrlResult) {
        // The log line is written before any check. A null result logs an empty string instead of
        // throwing.
        AppLogger.info("IR-SHAKE", "requestShakeUrl---onResponse:" + (shakeUrlResult == null ? "" : shakeUrlResult.content));
        // A null result and a null content are both counted as failures; only non-null content
        // counts as success and can be navigated to.
        if (shakeUrlResult == null || shakeUrlResult.content == null) {
            MrvUtHelper hit = MrvUtHelper.createCustomHit("globalshake", "/zaldelio.globalshake.getlandpage.fail");
            hit.addArg("errorType", "onResponse");
            hit.send2();
            return;
        }
        MrvUtHelper.createCustomHit("globalshake", "/zaldelio.globalshake.getlandpage.success").send2();
        // The top activity is fetched when the reply arrives, not kept from when the request was
        // made.
        Activity activity = ShakeCampaignManager.getTopActivity(campaignManager);
        // A success hit is already sent even when nothing opens: no page opens when there is no
        // top activity or when the top one is a LazadaRocketWebActivity.
        if (activity != null && !(activity instanceof LazadaRocketWebActivity)) {
            LogHelper.appendAndLog(new StringBuilder().append("requestShakeUrl---activity:")
                    .append(activity).append("----url:"), shakeUrlResult.content, "IR-SHAKE");
            // content is passed to Dragon unchanged. An empty but non-null string still counts as
            // success, gets the success hit and is handed on.
            Dragon.fromUrl(activity, shakeUrlResult.content).start();
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // The base handling runs first, then the local log and the failure hit.
        super.onError(i, mtopResponse, o);
        // The response is logged by string concatenation, so a null response logs as "null".
        AppLogger.info("IR-SHAKE", "requestShakeUrl---onError:" + mtopResponse);
        MrvUtHelper hit = MrvUtHelper.createCustomHit("globalshake", "/zaldelio.globalshake.getlandpage.fail");
        hit.addArg("errorType", "onError");
        hit.send2();
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
        AppLogger.info("IR-SHAKE", "requestShakeUrl---onSystemError:" + mtopResponse);
        // Same fail hit as onError but tagged onSystemError, so the two can be told apart.
        MrvUtHelper hit = MrvUtHelper.createCustomHit("globalshake", "/zaldelio.globalshake.getlandpage.fail");
        hit.addArg("errorType", "onSystemError");
        hit.send2();
    }
}
