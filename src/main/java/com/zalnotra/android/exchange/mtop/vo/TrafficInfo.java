/*
 * Models one parsed traffic result, combining fastjson-mapped appInfo, event and userTrack with
 * thirdParams and an initPosition that the presenter fills in. The getters resolve the target
 * package and redirect URI by preferring a non-empty event value and otherwise taking thirdParams,
 * returning null when neither object exists. isEmpty treats a missing or empty appId as no result.
 */
package com.zalnotra.android.exchange.mtop.vo;

import android.graphics.Point;

import com.alibaba.fastjson.annotation.JSONField;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.zalnotra.android.exchange.vo.ThirdParams;

/**
 * MTOP结果
 */
public class TrafficInfo {

    @JSONField(name = "appId")
    public String appId;

    @JSONField(name = "appInfo")
    public AppInfo appInfo;

    @JSONField(name = "event")
    public Event event;

    @JSONField(name = "userTrack")
    public TrackData userTrack;

    public ThirdParams thirdParams;

    public Point initPosition;

    public String getThirdAppName() {
        return appInfo != null ? appInfo.name : "UNKNOWN";
    }

    public String getThirdPackage() {
        // Example: an empty event.packageName with thirdParams set returns
        // thirdParams.packageName, which may itself be null or empty.
        if (event != null && !PaymentHelper.isEmptyOrNull(event.packageName)) {
            return event.packageName;
        } else if (thirdParams != null) {
            return thirdParams.packageName;
        }
        return null;
    }

    public String getThirdRedirectUri() {
        if (event != null && !PaymentHelper.isEmptyOrNull(event.redirectUri)) {
            return event.redirectUri;
        } else if (thirdParams != null) {
            return thirdParams.redirectUri;
        }
        return null;
    }

    public boolean isEmpty() {
        return PaymentHelper.isEmptyOrNull(appId);
    }

}
