/*
 * Sends a request and records its outcome in AppMonitor; no caller is notified of the result. The
 * follow and unfollow names and versions are public fields. send takes an already built request
 * and does not read them.
 */
package com.zalnotra.relationship.mtop;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;

import mtopsdk.mtop.domain.MtopResponse;

public class FollowService {

    public LazMtopClient client;

    public String UNFOLLOW_API_NAME = "mtop.arise.shazam.timeline.unfollow";
    public String UNFOLLOW_API_VERSION = "1.0";

    public String FOLLOW_API_NAME = "mtop.arise.shazam.timeline.follow";
    public String FOLLOW_API_VERSION = "1.0";

    public final void send(LazMtopRequest request) {
        // Each call replaces the client field with a new client, so the field refers only to the
        // latest request.
        client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                // The error is logged with the API name even when no response object came back;
                // the alarm below needs one.
                AppLogger.e("FollowService", UtTrackHelper.startBuilder("request = ").append(request.mtopApiName).toString());
                if (mtopResponse != null) {
                    AppMonitor.Alarm.commitFail("LazShop", request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), request.mtopApiVersion}), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
            }
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                // Success is recorded without looking at the body.
                AppMonitor.Alarm.commitSuccess("LazShop", request.mtopApiName, String.format("%s;%s", new Object[]{I18NMgt.getInstance(LazGlobal.application).getENVCountry(), request.mtopApiVersion}));
            }
        });
        client.start();
    }

}
