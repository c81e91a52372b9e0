/*
 * A singleton holding whether log output is on, kept equal to AppLogger's flag and stored in the
 * default preferences. loadConfigFromOrange reads the stored value once and then applies the
 * remote switch_llog value. updateSwitchAsync runs that same sequence on a named background task.
 * Both private steps are synchronized on the instance.
 */
package com.zalnotra.android.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.orange.OrangeConfig;

/**
 * 日志开关：
 *  1、开关值缓存在本地SP中，SP缺省为开启
 *  2、根据Orange配置 switch_llog 刷新，值为"0"时关闭日志，其余情况开启
 */
public final class LogSwitch {

    /**
     * Holder defers creating the instance until getInstance is first called, and class
     * initialisation makes that creation happen once.
     */
    private static final class Holder {
        public static final LogSwitch instance = new LogSwitch();
    }

    public static LogSwitch getInstance() {
        return Holder.instance;
    }

    /**
     * Initial value comes from AppLogger.isLogEnabled() and stands until loadSwitch reads the stored preference.
     */
    private boolean enabled = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.isLogEnabled();
    private boolean loaded = false;

    public final boolean isEnabled(){
        return enabled;
    }

    /***
     * 加载配置:
     * 1、读本地SP
     * 2、读Orange并保存
     */
    public final void loadConfigFromOrange(){
        try{

            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LLogSwitch","llog load config start");

            loadSwitch();

            // The default is the current state, so a missing remote key keeps it: enabled true
            // yields 1, which saves true again.
            String switchStr =  OrangeConfig.getInstance().getConfig("common_switch", "switch_llog", enabled ? "1" : "0");
            // Empty counts as on; only the exact string 0 turns logs off, so 1, true or off all
            // leave them on.
            saveSwitch(TextUtils.isEmpty(switchStr) ? true : !switchStr.equals("0"));

        }catch (Throwable e){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LLogSwitch", "load config err:" , e );
        }
    }

    //异步刷新开关
    public final void updateSwitchAsync(){
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LLogSwitch","llog update switch async");
        TaskExecutor.postBgNamed(new Runnable() {
            @Override
            public void run() {
                loadConfigFromOrange();
            }
        },"LLogSwitch");
    }

    private synchronized void saveSwitch(boolean enabled){
        // Returns early when nothing changes, so the preference is written only on a real flip.
        if(enabled == this.enabled)
            return;

        try{
            this.enabled = enabled;
            //同步到日志模块
            com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.setLogEnabled(enabled);
            //保存配置
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( LazGlobal.application ).edit().putBoolean(Constants.LLOG_SWITCH_KEY, enabled);
            // commitSafely may carry out the commit on another thread.
            SpUtils.commitSafely(editor);
        }catch (Exception e){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LLogSwitch", "llog load config from sp err:" , e );
        }
    }

    private synchronized void loadSwitch(){
        if(loaded)
            return;

        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LazGlobal.application);
            // A missing key means on.
            enabled =  sp.getBoolean(Constants.LLOG_SWITCH_KEY, true);
            com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.setLogEnabled(enabled);
        }catch (Exception e){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f( "LLogSwitch", "llog load config from sp err:" , e);
        }

        // Set even when the read failed, so a failed first read is not retried.
        loaded = true;
    }

    private static class Constants{
        public static final String LLOG_SWITCH_KEY = "key_swtich_"+"key_swtich_llog_sp";

    }

}
