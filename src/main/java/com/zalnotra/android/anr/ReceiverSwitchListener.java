/*
 * Handles "common_switch" updates for ReceiverMgr. It persists "lzd_anr_broadcast" when that value
 * differs from the current open state, and while open it reports a monitoring event if
 * "lzd_anr_broadcast_stat" is "on". Errors are swallowed.
 */
package com.zalnotra.android.anr;

import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;

final class ReceiverSwitchListener extends ConfigUpdateListener {
    final ReceiverMgr mgr;

    ReceiverSwitchListener(ReceiverMgr r) {
        this.mgr = r;
    }

    @Override
    public void onConfigUpdate(String nameSpace, RemoteConfigUpdateInfo remoteConfigUpdateInfo) {
        try {
            RemoteConfigSys rc = RemoteConfigSys.getInstance();

            if (TextUtils.equals("common_switch", nameSpace)) {
                String enable = rc.getString("common_switch", "lzd_anr_broadcast", "on");
                // Null counts as open; otherwise only "on", ignoring case, is open. For example
                // "off" or "false" closes it.
                boolean isOpen = null == enable || enable.equalsIgnoreCase("on");

                Log.println(Log.ERROR, "ReceiveMgr", "addOrangeConfig isOpen =" + isOpen + ",enable = " + enable);
                // Only the stored value changes; ReceiverMgr.isOpen keeps its value until a new
                // instance reads the preferences.
                if (ReceiverMgr.isOpen != isOpen) {
                    ReceiverMgr.saveOpen(mgr, isOpen);
                }

                // This tests the in-memory state, not the value just read, so a session that
                // started open keeps reporting after a remote switch-off.
                if (ReceiverMgr.isOpen) {
                    String enable2 = rc.getString("common_switch", "lzd_anr_broadcast_stat", null);
                    if (enable2 != null && enable2.equalsIgnoreCase("on")) {
                        //日志
                        ReportParams params = new ReportParams();
                        params.set("on", String.valueOf(ReceiverMgr.isOpen));
                        ReportSinks.getAppMonitorReporter().report(params, "lzd_anr_broadcast", "on");
                        Log.println(Log.ERROR, "ReceiveMgr", "report stat = " + enable2);
                    }


                }
            }

        } catch (Throwable e) {

        }

    }
}
