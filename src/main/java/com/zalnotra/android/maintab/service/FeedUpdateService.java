/*
 * Sends one request for the feed entry and passes the parsed result to a listener.
 * requestFeedEntry builds the request, stores the caller as the listener, starts a new client and
 * records a send event. On success it reports a monitor success and reads the result. It activates
 * an A/B test when the result carries additionalTrack, records the matching event and calls
 * onSuccess. On error it logs the api name and reports a monitor failure only when a response
 * exists; the listener hears nothing of errors.
 */
package com.zalnotra.android.maintab.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.ut.abtest.UTABTest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.maintab.MainTabActivity;
import com.zalnotra.android.maintab.MainTabUtils;
import com.zalnotra.android.maintab.entry.FeedEntryInfo;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Requests the feed entry info and hands the result to the listener.
 */
public class FeedUpdateService {
    public String API_NAME = "mtop.lazada.store.feed.entry.get";
    public String API_VERSION = "1.0";

    public LazMtopClient client;

    public IFeedUpdateListener listener;

    public final void requestFeedEntry(MainTabActivity listener) {
        LazMtopRequest request = new LazMtopRequest(API_NAME, API_VERSION);
        JSONObject params = new JSONObject();
        // This apiVersion request parameter is separate from API_VERSION, which is the version the
        // request itself is sent under.
        params.put("apiVersion", Integer.valueOf(19));
        request.setRequestParams(params);
        this.listener = listener;
        // Each call replaces client, so the field only holds the latest request's client.
        client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject json) {
                AppMonitor.Alarm.commitSuccess("LazShop",
                        request.mtopApiName,
                        String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(),
                                request.mtopApiVersion));
                // A null body or a missing listener skips both the tracking event and the
                // callback.
                if (json != null && listener != null) {
                    String pageName = "receive_feed_entry_get_response_without_abtest";
                    // info is null when the body has no result, and onSuccess still receives that
                    // null.
                    FeedEntryInfo info = json.getObject("result", FeedEntryInfo.class);
                    // For example, a non-empty additionalTrack switches the event to the
                    // with_abtest name; an empty one keeps without_abtest.
                    if (info != null && !TextUtils.isEmpty(info.additionalTrack)) {
                        UTABTest.activateServer(info.additionalTrack);
                        pageName = "receive_feed_entry_get_response_with_abtest";
                    }
                    MainTabUtils.trackCustomEvent(pageName);
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("FeedUpdateService",
                        "request = " + request.mtopApiName);
                // A null response carries no retCode or retMsg, so only the log line above is
                // written.
                if (response != null) {
                    AppMonitor.Alarm.commitFail("LazShop",
                            request.mtopApiName,
                            String.format("%s;%s",
                                    I18NMgt.getInstance(LazGlobal.application).getENVCountry(), request.mtopApiVersion),
                            response.getRetCode(),
                            response.getRetMsg());
                }
            }
        });
        client.start();
        // The send event is tracked after start has been called.
        MainTabUtils.trackCustomEvent("send_feed_entry_get_request");
    }

    public interface IFeedUpdateListener {
        void onSuccess(FeedEntryInfo info);
    }
}
