/*
 * Copies switch values from the "common_switch" remote namespace into the multi-process
 * "lzd_anr_broadcast" preferences file, where AnrSwitch.init and AnrSwitch.getIntPref read them.
 * Each update for that namespace reads every key with a default, turns "on" strings into booleans,
 * writes everything through one editor and logs a summary. Updates for any other namespace return
 * without writing, and any failure is swallowed so the callback never throws.
 */
package com.zalnotra.android.anr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;

final class AnrConfigListener extends ConfigUpdateListener {
    @Override
    public void onConfigUpdate(String nameSpace, RemoteConfigUpdateInfo remoteConfigUpdateInfo) {
        try {
            if (!TextUtils.equals("common_switch", nameSpace)) {
                return;
            }
            RemoteConfigSys rc = RemoteConfigSys.getInstance();
            String qwhValue = rc.getString("common_switch", "lzd_anr_qw", "off");
            // The match ignores case, so "ON" or "On" turns the switch on; any other string, or
            // null, leaves it off. For example "on" gives true and "yes" gives false.
            boolean qwhOn = null != qwhValue && qwhValue.equalsIgnoreCase("on");

            String fbValue = rc.getString("common_switch", "lzd_anr_facebook", "off");
            boolean fbOn = null != fbValue && fbValue.equalsIgnoreCase("on");

            // getInt takes its default as a string. With no remote "lzd_anr_sp_ex" the stored flag
            // is 3, the same default AnrSwitch.init falls back to.
            int spFlag = rc.getInt("common_switch", "lzd_anr_sp_ex", String.valueOf(3));
            int xmBc = rc.getInt("common_switch", "lzd_anr_xm_bc", String.valueOf(2));

            int accssBc = rc.getInt("common_switch", "lzd_anr_accss_bc", String.valueOf(1));
            int udBc = rc.getInt("common_switch", "lzd_anr_ud_bc", String.valueOf(1));
            int crashBk = rc.getInt("common_switch", "lzd_anr_crash_bk", String.valueOf(1));
            int blackDetectorCrashBack = rc.getInt("common_switch", "arise_black_detector", String.valueOf(1));
            int webViewCrashFix = rc.getInt("common_switch", "arise_web_view_crash_fix", String.valueOf(1));
            int crashBc = rc.getInt("common_switch", "lzd_crash_mc", String.valueOf(10));
            int fbDelay = rc.getInt("common_switch", "key_facebook_init_delay", String.valueOf(1));

            // Unlike the other boolean switches this one defaults to "on", so a missing key stores
            // true.
            String crashRtValue = rc.getString("common_switch", "lzd_crash_rt", "on");
            boolean crashRt = null != crashRtValue && crashRtValue.equalsIgnoreCase("on");

            String blocktrace = rc.getString("common_switch", "arise_block_trace", "");
            int anrMs = rc.getInt("common_switch", "lzd_anr_ms", String.valueOf(2));
            // The default here is 24 * 60 = 1440.
            int anrMsct = rc.getInt("common_switch", "lzd_anr_msct", String.valueOf(24 * 60));
            int puc = rc.getInt("common_switch", "lzd_puc", String.valueOf(1));

            // The file name and multi-process mode match the ones AnrSwitch and ReceiverMgr open,
            // so those readers see what is written here.
            SharedPreferences.Editor editor = LazGlobal.application.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean("lzd_anr_qw", qwhOn);
            editor.putBoolean("lzd_anr_facebook", fbOn);
            editor.putInt("lzd_anr_sp_ex", spFlag);
            editor.putInt("lzd_anr_xm_bc", xmBc);
            editor.putInt("lzd_anr_accss_bc", accssBc);
            editor.putInt("lzd_anr_ud_bc", udBc);
            editor.putInt("lzd_anr_crash_bk", crashBk);
            editor.putBoolean("lzd_crash_rt", crashRt);
            editor.putInt("lzd_anr_ms", anrMs);
            editor.putInt("lzd_anr_msct", anrMsct);
            editor.putInt("lzd_puc", puc);
            editor.putInt("arise_black_detector", blackDetectorCrashBack);
            editor.putInt("arise_web_view_crash_fix", webViewCrashFix);
            editor.putInt("key_facebook_init_delay", fbDelay);
            editor.putInt("lzd_crash_mc", crashBc);
            // With the empty default, a missing block-trace setting writes nothing, leaving any
            // earlier stored value in place.
            if (!TextUtils.isEmpty(blocktrace)) {
                editor.putString("arise_block_trace", blocktrace);
            }
            // apply is asynchronous. AnrSwitch's static fields and SpWrapper's flag are not
            // touched here; they only pick up these values at a later init.
            editor.apply();

            AppLogger.logError("Switch", "update qwh = " + qwhOn + ",fb = " + fbOn + ",sp = " + spFlag);
            AppLogger.logError("Switch", "update xmbc = " + xmBc + ",accss = " + accssBc + ",ud=" + udBc + ",black=" + crashBk);
            AppLogger.logError("Switch", "crash report = " + crashRt + ",ams =" + anrMs + ",time = " + anrMsct);
        } catch (Throwable e) {

        }

    }
}
