/*
 * Builds a session id by joining the device utdid, the app key and a session timestamp read from
 * the analytics service under "session_timestamp". It returns null when there is no context, the
 * timestamp is empty or unparsable, or the app key or utdid is empty. The session time is a
 * separate field, set at construction and reset by sessionTimeout. updateSessionTime ignores its
 * arguments, so nothing links the id's timestamp to that field.
 */
package com.zalnotra.android.utsession;

import android.content.Context;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.analytics.IAnalytics;
import com.alibaba.analytics.core.ClientVariables;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ta.utdid2.device.UTDevice;

public final class DefaultUTSessionIdProvider implements UTSessionIdProvider {

    /**
     * Set at construction and changed only by sessionTimeout.
     */
    private long sessionTime = System.currentTimeMillis();

    /**
     * Ignores every argument, so broadcasts routed here leave the session time unchanged.
     */
    @Override
    public final void updateSessionTime(long updateSessionTime, String updateType, String fromProcess) {

    }

    @Override
    public final String getSessionId() {
        String sessionId = null;
        Context context = ClientVariables.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            String sessionTimestamp = null;
            IAnalytics analyticsMgr = AnalyticsMgr.b;
            // Without an analytics instance the timestamp stays null, and the empty check below
            // returns null.
            if (analyticsMgr != null) {
                try {
                    sessionTimestamp = analyticsMgr.getValue("session_timestamp");
                } catch (Exception e) {
                    sessionTimestamp = null;
                }
            }
            if (StringUtils.isEmpty(sessionTimestamp)) {
                return null;
            }
            // A non-numeric value throws NumberFormatException, which the outer catch logs, so the
            // method returns null.
            long timestamp = Long.parseLong(sessionTimestamp);
            String appKey = ClientVariables.getInstance().getAppKey();
            String utdid = UTDevice.getUtdid(context);
            if (!StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(utdid)) {
                // For example, utdid "abc", app key "123" and timestamp "1000" give
                // "abc_123_1000".
                sessionId = utdid + "_" + appKey + "_" + timestamp;
            }
        } catch (Exception e) {
            Logger.w("", e);
        }
        return sessionId;
    }

    @Override
    public final void sessionTimeout() {
        sessionTime = System.currentTimeMillis();
    }

    @Override
    public final long getSessionTime() {
        return sessionTime;
    }
}
