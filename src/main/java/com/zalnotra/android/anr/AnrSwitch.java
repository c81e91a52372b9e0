/*
 * Loads ANR switches from the "lzd_anr_broadcast" preferences into static fields and SpWrapper's
 * flag. In the main process it then schedules AnrConfigListener, which writes later remote updates
 * back to that file. Debug and test builds force both switches on and keep the flag at 3. The
 * listener is posted 12000 ms later on a background executor, whether reading the preferences
 * succeeded or threw.
 */
package com.zalnotra.android.anr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

public final class AnrSwitch {

    public static boolean qwEnabled = false;

    public static boolean facebookEnabled = false;


    /**
     * Returns the stored int for key. It returns def when the key is absent or reading throws.
     */
    public static int getIntPref(int def, String key, Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
            def = sharedPreferences.getInt(key, def);
        } catch (Throwable e) {

        }
        return def;
    }

    public static void init(Context context) {
        try {
            // Used as is in debug or test builds; otherwise it is replaced by the stored value or
            // its default of 3.
            int spEx = 3;
            if (Config.TEST_ENTRY || Config.DEBUG) {
                qwEnabled = true;
                facebookEnabled = true;
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
                qwEnabled = sharedPreferences.getBoolean("lzd_anr_qw", false);
                facebookEnabled = sharedPreferences.getBoolean("lzd_anr_facebook", false);
                spEx = sharedPreferences.getInt("lzd_anr_sp_ex", 3);
            }
            // The listener is registered only afterwards, so this flag reflects values saved by an
            // earlier run, not this session's remote config.
            SpWrapper.setFlag(spEx);
            Log.println(Log.ERROR, "Switch", "qwh = " + qwEnabled + ",fb = " + facebookEnabled + ",sp = " + spEx);
        } catch (Throwable e) {
            // 云端开关下发

            if (LazGlobal.checkMainProcess(context)) {
                // Even after a failure the listener is still registered. The return below keeps
                // the normal-path block from posting a second registration.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RemoteConfigSys.getInstance().registerListeners(new String[]{"common_switch"}, new AnrConfigListener());
                        } catch (Throwable e) {

                        }
                    }
                };
                TaskExecutor.postBgDelayed(12000, runnable);
            }
            return;
        }
        if (LazGlobal.checkMainProcess(context)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        RemoteConfigSys.getInstance().registerListeners(new String[]{"common_switch"}, new AnrConfigListener());
                    } catch (Throwable e) {
                    }
                }
            };
            TaskExecutor.postBgDelayed(12000, runnable);
        }
    }


    /**
     * Stores the flag under "lzd_crash_bk_dc", a key separate from the "lzd_anr_crash_bk" int that
     * AnrConfigListener writes. Errors are ignored.
     */
    public static void setCrashBackup(Context context, boolean enabled) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean("lzd_crash_bk_dc", enabled);
            editor.apply();
        } catch (Throwable e) {

        }
    }

}
