/*
 * Runs one recovery step for a watched process, either from the headless service that
 * SafeModeClient starts or directly from SafeModeActivity. The mode and the stored policy index
 * choose the step, and the outcome is saved in the process's preferences for the next watchCrash
 * to read. When the caller is not an Activity, it then writes the notify preference to release the
 * waiting client.
 */
package com.uc.sdk.safemode.component;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.uc.sdk.safemode.callback.SafeModeCallback;
import com.uc.sdk.safemode.client.SafeModeClient;
import com.uc.sdk.safemode.model.SafeModeParameter;
import com.uc.sdk.safemode.utils.SafeModeLog;
import com.uc.sdk.safemode.utils.SafeModePrefs;

public class SafeModeService extends Service {
    private static final String TAG = "SafeMode.SafeModeService";

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public static void recoverInService(Context context, int mode, int currentIndex, String processName) {
        SafeModeParameter safeModeParameter = SafeModeClient.get().getParameters().get(processName);
        if (safeModeParameter == null) {
            SafeModeLog.a(TAG, "recoveryInService, safeModeParameter is null, process: %s", processName);

            return ;
        }

        SafeModeLog.b(TAG, "recoveryInService,  mode: %d, current index: %d, process: %s", mode, currentIndex, processName);
        SharedPreferences sharedPreferences = SafeModePrefs.getSharedPreferences(context, "sf_safemode_lasttime", processName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // mode 2 is the custom recovery
        boolean customRecovery = (mode == 2);
        // Read on the next clean start, where it sets recoveryIndex to 99 and is reset.
        editor.putBoolean("custom_recovery", customRecovery);
        if (!customRecovery) {
            SafeModeCallback callback = safeModeParameter.mSafeModeCallback;
            // Indexes 0 and 1 run the first two steps; any other value, including negatives, runs
            // the third.
            switch (currentIndex) {
                case 0:
                    callback.tryRecoveryFirstTime(context);
                    break;
                case 1:
                    callback.tryRecoverySecondTime(context);
                    break;
                default:
                    callback.tryRecoveryThirdTime(context);
                    break;
            }
            // Stores the policy for the next recovery, wrapping after the third: 0 becomes 1, 1
            // becomes 2, and 2 becomes 0. A stored 5 would run the third step and then store 0.
            currentIndex = (currentIndex + 1) % 3;
            editor.putInt("recovery_policy_index", currentIndex);
        } else {
            // SafeModeClient chooses mode 2 only when a custom callback is set.
            safeModeParameter.mCustomModeCallback.runCustomRecovery();
        }

        // Committed before the notify write, so the new state is stored before the client is
        // released.
        editor.commit();

        // Wake up main process
        if (!(context instanceof Activity)) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupted sleep still goes on to the notify write.
                SafeModeLog.c(TAG, "InterruptedException error", e);
            }
            // Changing this preference fires the client's NotifyChangeListener, which ends its
            // wait.
            SharedPreferences sharedPreferences2 = SafeModePrefs.getSharedPreferences(context, "sf_safemode_notify_main", processName);
            SharedPreferences.Editor editor2 = sharedPreferences2.edit();
            editor2.putLong("notify_monitor_process", System.currentTimeMillis());
            editor2.commit();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String processName = intent.getStringExtra("processname");
            if (processName != null) {
                // Same defaults as SafeModeActivity: policy 0 and mode 1.
                int currentIndex = intent.getIntExtra("policy_index", 0);
                int mode = intent.getIntExtra("recovery_mode", 1);

                recoverInService(this, mode, currentIndex, processName);
            }

            // Also logs when the process name is missing, in which case nothing was recovered.
            SafeModeLog.a(TAG, "onStartCommand process: %s", processName);
        }

        // Stopped once the recovery has run, so the intent is delivered again only if the service
        // is killed before that.
        stopSelf(startId);
        return START_REDELIVER_INTENT;
    }
}
