/*
 * Switches Firebase Analytics consent on or off as a whole, through one lazily created shared
 * instance that keeps the FirebaseAnalytics handle. A single boolean sets analytics storage, ad
 * storage, ad user data and ad personalization together.
 */
package com.alvavia.android.compat.cpx;

import android.annotation.SuppressLint;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.zalnotra.android.common.LazGlobal;

import java.util.EnumMap;

public final class FirebaseConsentHelper {

    private FirebaseAnalytics analytics;
    private static FirebaseConsentHelper instance;

    /**
     * Reads LazGlobal.application, so the application must be set before the first getInstance
     * call.
     */
    @SuppressLint("MissingPermission")
    public FirebaseConsentHelper() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(LazGlobal.application.getApplicationContext());
        }
    }

    public static FirebaseConsentHelper getInstance() {
        if(instance == null) {
            synchronized (FirebaseConsentHelper.class) {
                if(instance == null) {
                    instance = new FirebaseConsentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * All four consent types always receive the same status; this method cannot grant one type
     * while denying another.
     */
    public final void setConsentMode(boolean granted) {
        AppLogger.log("GoogleConsentMode", "sentConsentMode---granted:" + granted);
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<ConsentType,ConsentStatus>(ConsentType.class);
        map.put(ConsentType.ANALYTICS_STORAGE, granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        map.put(ConsentType.AD_STORAGE, granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        map.put(ConsentType.AD_USER_DATA , granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        map.put(ConsentType.AD_PERSONALIZATION, granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        analytics.setConsent(map);
    }
}
