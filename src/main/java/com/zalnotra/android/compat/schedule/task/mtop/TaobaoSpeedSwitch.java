/*
 * Writes one map of speed flags as a JSON string under taobao_speed_biz_map in a private
 * preferences file, turning both tsEnable and preUland on or off together. These are the two flag
 * names that isAppSupportMtopPrefetch checks. Each method does nothing when no application is
 * available and swallows any error while writing.
 */
package com.zalnotra.android.compat.schedule.task.mtop;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.compat.schedule.ScheduleManager;
import com.zalnotra.android.utils.SpUtils;

/**
 * 淘宝提速开关
 */
public final class TaobaoSpeedSwitch {

    public static void enableTaobaoSpeed(){
        if(null != ScheduleManager.getApplication()){
            try {
                // Opening the preferences can throw, so the whole write is inside the try; a
                // failure simply leaves the stored value as it was.
                SharedPreferences sp = ScheduleManager.getApplication().getSharedPreferences("taobao_speed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("taobao_speed_biz_map", "{\"tsEnable\":true,\"preUland\":true}");
                SpUtils.commitSafely(editor);
            }catch (Throwable e){

            }
        }
    }

    public static void disableTaobaoSpeed(){
        if(null != ScheduleManager.getApplication()){
            try {
                SharedPreferences sp = ScheduleManager.getApplication().getSharedPreferences("taobao_speed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Stores both flags as false rather than removing the key, so a reader still finds
                // the map.
                editor.putString("taobao_speed_biz_map", "{\"tsEnable\":false,\"preUland\":false}");
                SpUtils.commitSafely(editor);
            }catch (Throwable e){

            }
        }
    }
}
