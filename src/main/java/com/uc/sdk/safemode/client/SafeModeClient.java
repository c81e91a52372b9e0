/*
 * Detects repeated crashes of the current process at startup and, when needed, launches a recovery
 * and blocks until the recovery reports back. init builds one shared instance from per-process
 * parameters. watchCrash records the previous start time as a crash when the callback says the
 * last run crashed, and otherwise clears the crash history. Once enough crashes fall inside the
 * configured window, it starts SafeModeActivity or SafeModeService with the stored policy index.
 * It then waits on LOCK for up to 20 seconds until NotifyChangeListener sees the notify preference
 * change.
 */
package com.uc.sdk.safemode.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.sdk.safemode.callback.RecoveryViewCallback;
import com.uc.sdk.safemode.component.SafeModeActivity;
import com.uc.sdk.safemode.component.SafeModeService;
import com.uc.sdk.safemode.model.CrashRecord;
import com.uc.sdk.safemode.model.SafeModeParameter;
import com.uc.sdk.safemode.utils.ProcessNameUtils;
import com.uc.sdk.safemode.utils.SafeModeLog;
import com.uc.sdk.safemode.utils.SafeModePrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SafeModeClient {
    static final String TAG = "SafeMode.SafeModeClient";
    /**
     * Monitor that watchCrash waits on and NotifyChangeListener notifies; one object is shared by
     * the whole process.
     */
    static final Object LOCK = new Object();
    /**
     * Volatile so the unlocked null check in init sees a fully built instance.
     */
    private static volatile SafeModeClient sInstance;
    private final Context context;
    private final HashMap<String, SafeModeParameter> parameters;
    /**
     * Stays -1 unless this start follows a recovery. It becomes 99 after a custom recovery, and
     * otherwise the zero-based policy that ran last time, as set in watchCrash.
     */
    private int recoveryIndex = -1; // default value
    /**
     * Resolved once at construction and used by watchCrash to look up parameters and preference
     * files; the safe-mode check re-resolves the name instead.
     */
    private final String processName;

    /**
     * Only the first call's context and parameters are used; later calls return the existing
     * instance and ignore their arguments. The second null check inside the lock keeps two racing
     * threads from building two instances.
     */
    public static SafeModeClient init(Context context, HashMap<String, SafeModeParameter> parameters) {
        if (sInstance == null) {
            synchronized (SafeModeClient.class) {
                if (sInstance == null) {
                    sInstance = new SafeModeClient(context, parameters);
                }
            }
        }
        return sInstance;
    }

    private SafeModeClient(Context context, HashMap<String, SafeModeParameter> parameters) {
        processName = ProcessNameUtils.getProcessName(context);
        this.context = context;
        this.parameters = parameters;
    }

    /**
     * Throws until init has run; SafeModeActivity and SafeModeService reach the parameters through
     * this call.
     */
    public static SafeModeClient get() {
        if (sInstance == null) {
            throw new RuntimeException("Please invoke init SafeMode Client first");
        }
        return sInstance;
    }

    public final HashMap<String, SafeModeParameter> getParameters() {
        return parameters;
    }

    /**
     * A null or empty process name counts as not the safe-mode process.
     */
    public final boolean isSafeModeProcess() {
        String processName = ProcessNameUtils.getProcessName(context);
        if (processName == null || processName.length() == 0) {
            processName = "";
        }
        return processName.endsWith(":safemode");
    }

    public final int getRecoveryIndex() {
        return recoveryIndex;
    }

    /**
     * @return true if a recovery was started or an error occurred, false otherwise
     */
    public final boolean watchCrash() {
        try {
            String currentProcess = ProcessNameUtils.getProcessName(context);
            if (currentProcess == null || currentProcess.length() == 0) {
                currentProcess = "";
            }

            boolean isSafeModeProcess = currentProcess.endsWith(":safemode");

            // ignore process which is not owned
            if (parameters.containsKey(processName) || isSafeModeProcess) {
                // Only processes with parameters are watched. The safe-mode process is skipped
                // even if it has parameters, so the recovery process never watches itself.
                if (isSafeModeProcess) {
                    SafeModeLog.b(TAG, "ignore watching recovery process");

                    return false;
                }
            } else {
                SafeModeLog.b(TAG, "ignore watching process name %s", processName);

                return false;
            }

            // Checked again because a present key may still map to null.
            final SafeModeParameter currentProcessParameter = parameters.get(processName);
            if (currentProcessParameter == null) {
                SafeModeLog.a(TAG, "currentProcessParameter is null, process name: %s", processName);

                return false;
            }

            boolean isLastTimeCrash = currentProcessParameter.mSafeModeCallback.isLastTimeCrash();
            SharedPreferences lastRecordInfo = SafeModePrefs.getSharedPreferences(context, "sf_safemode_lasttime", processName);
            SharedPreferences crashInfoSharedPref = SafeModePrefs.getSharedPreferences(context, "sf_safemode", processName);
            SharedPreferences.Editor editor = lastRecordInfo.edit();
            // Policy index saved by recoverInService. It is 0 when no recovery has advanced it,
            // and otherwise the next policy to try.
            int currentRecoveryIndex = lastRecordInfo.getInt("recovery_policy_index", 0);
            // Multiplies the time window in shouldEnterSafeMode. It is 1 normally and 2 once a
            // stored policy index shows a recovery has run, so a 10 s window becomes 20 s.
            int maxTryRecoveryTime = 1;
            if (currentRecoveryIndex > 0) {
                maxTryRecoveryTime++;
            }

            final long lastCrashTime;
            if (isLastTimeCrash) {
                // crash_time holds the start time the previous run wrote further down, so a
                // crashed run is recorded by the time it started.
                lastCrashTime = lastRecordInfo.getLong("crash_time", 0L);
                currentProcessParameter.mLastCrashTime = lastCrashTime;
                long crashCount = lastRecordInfo.getLong("crash_index", 0L);
                crashCount++;
                editor.putLong("crash_index", crashCount);
                SharedPreferences.Editor crashInfoEditor = crashInfoSharedPref.edit();
                // Each crash adds a record keyed by its running count; for example, the third
                // crash in a row is stored under "3" with its time. commit is synchronous, so the
                // record is written before getAll reads it below.
                crashInfoEditor.putLong(String.valueOf(crashCount), lastCrashTime);
                crashInfoEditor.commit();
                SafeModeLog.b(TAG, "isLastTimeCrash, lastCrashTime: %d,  crashIndex: %d", lastCrashTime, crashCount);
            } else {
                // A clean previous run resets the policy index and crash records, and reports in
                // recoveryIndex which recovery ran last.
                lastCrashTime = 0L;
                // if last process is recovery, currentRecoveryIndex will be > 0 and it is the right recovery policy
                if (lastRecordInfo.getBoolean("custom_recovery", false)) {
                    recoveryIndex = 99;
                    editor.putBoolean("custom_recovery", false);
                    editor.putInt("recovery_policy_index", 0);
                } else if (currentRecoveryIndex != 0) {
                    // recoverInService stores the index after the one it ran, so subtracting 1
                    // gives the policy that ran; for example, a stored 2 means policy 1 ran.
                    recoveryIndex = currentRecoveryIndex - 1;
                    editor.putInt("recovery_policy_index", 0);
                }
                Map<String, ?> allCrashRecords = crashInfoSharedPref.getAll();
                if (allCrashRecords.size() > 0) {
                    // Clearing means the next crash streak starts from an empty history.
                    crashInfoSharedPref.edit().clear().commit();
                }

            }
            // Written on every watched start, so the next start can treat it as the crash time if
            // the callback reports a crash.
            long currentCrashTime = System.currentTimeMillis();
            currentProcessParameter.mCrashTime = currentCrashTime;
            editor.putLong("crash_time", currentCrashTime);
            editor.commit();
            HashMap<String, ?> crashInfo = (HashMap<String, ?>) crashInfoSharedPref.getAll();
            // Recovery is considered only after a crash, and only once the record count reaches
            // the configured crash count.
            if (isLastTimeCrash && crashInfo.size() >= currentProcessParameter.mCrashHowMuchTimes) {
                ArrayList<CrashRecord> allData = SafeModePrefs.toCrashRecords(crashInfo);
                boolean shouldEnterSafeMode = shouldEnterSafeMode(allData, lastCrashTime, currentProcessParameter.mCrashHowMuchTimes, currentProcessParameter.mInHowMuchSeconds, maxTryRecoveryTime);
                int recoveryMode;
                // The safe-mode policies take priority over the custom callback; the custom path
                // also needs a callback whose shouldRecover agrees.
                if (shouldEnterSafeMode) {
                    recoveryMode = 1; // recovery by the safe mode policies
                } else if (currentProcessParameter.mCustomModeCallback != null
                        && currentProcessParameter.mCustomModeCallback.shouldRecover()) {
                    recoveryMode = 2; // custom recovery
                } else {
                    recoveryMode = -1; // no recovery
                }

                if (recoveryMode != -1) {
                    // Step 1: Register notify listener
                    SharedPreferences notifyPreference = SafeModePrefs.getSharedPreferences(context, "sf_safemode_notify_main", processName);
                    // Registered before the component starts, so an early notify write is not
                    // missed.
                    NotifyChangeListener notifyChangeListener = new NotifyChangeListener();
                    notifyPreference.registerOnSharedPreferenceChangeListener(notifyChangeListener);

                    // Step 2: Start recovery component
                    startRecoveryComponent(currentRecoveryIndex, recoveryMode, currentProcessParameter.mSafeModeCallback instanceof RecoveryViewCallback);

                    // Counting down
                    try {
                        synchronized (LOCK) {
                            // Blocks this thread for at most 20000 ms; a notify from
                            // NotifyChangeListener ends the wait early, and a timeout just falls
                            // through.
                            LOCK.wait(20000);
                        }
                    } catch (Throwable throwable) {
                        SafeModeLog.c(TAG, "wait object error", throwable);
                    }

                    // Removes the listener if no change arrived; if the listener already fired, it
                    // removed itself.
                    notifyPreference.unregisterOnSharedPreferenceChangeListener(notifyChangeListener);
                } else {
                    return false;
                }

                // Returns true whether the wait ended by notify or by timeout.
                return true;
            }

            return false;
        } catch (Throwable throwable) {
            SafeModeLog.c(TAG, "watch occur error", throwable);
        }

        // Any failure while watching is reported as true, the same result as a started recovery.
        return true;
    }

    /**
     * Uses the activity when the callback can supply a welcome view and the headless service
     * otherwise. Both receive the process name, policy index and mode as extras.
     */
    private void startRecoveryComponent(int currentRecoveryIndex, int recoveryMode, boolean withView) {
        if (withView) {
            Intent intent = new Intent(context, SafeModeActivity.class);
            // Required to start an activity from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("processname", processName);
            intent.putExtra("policy_index", currentRecoveryIndex);
            intent.putExtra("recovery_mode", recoveryMode);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SafeModeService.class);
            intent.putExtra("processname", processName);
            intent.putExtra("policy_index", currentRecoveryIndex);
            intent.putExtra("recovery_mode", recoveryMode);
            context.startService(intent);
        }
    }

    /**
     * Requires at least howMuchTimes records, with record 0 being the crash just read from
     * crash_time. It then checks that records 0 and howMuchTimes-1 lie within
     * inHowMuchSeconds*1000*maxTryRecoveryTime ms. Example: 3 crashes, 10 s and a factor of 2 give
     * a 20000 ms window. Record 0 at 50000 and record 2 at 35000 differ by 15000, so the method
     * returns true.
     */
    private static boolean shouldEnterSafeMode(ArrayList<CrashRecord> allData, long lastCrashTime, int howMuchTimes, int inHowMuchSeconds, int maxTryRecoveryTime) {
        int expectLength = howMuchTimes * maxTryRecoveryTime;
        if (allData.size() < howMuchTimes) {
            SafeModeLog.b(TAG, "do not enter safe mode, allDataSize:%d, howMuchTimes:%d", allData.size(), expectLength);

            return false;
        }
        // Fails when the first record is not the crash recorded on this start.
        if (allData.get(0).getCrashTime() != lastCrashTime) {
            SafeModeLog.b(TAG, "do not enter safe mode, getCrashTime is not equal, current:%d, expect:%d", allData.get(0).getCrashTime(), lastCrashTime);

            return false;
        }
        // The size check above keeps index howMuchTimes-1 in range.
        long inCrashHowMuchTimes = allData.get(0).getCrashTime() - allData.get(howMuchTimes - 1).getCrashTime();
        if (inCrashHowMuchTimes > inHowMuchSeconds * 1000 * maxTryRecoveryTime) {
            SafeModeLog.b(TAG, "do not enter safe mode, inCrashHowMuchTimes:%d, expect:%d", inCrashHowMuchTimes, inHowMuchSeconds * 1000 * maxTryRecoveryTime);

            return false;
        }
        SafeModeLog.b(TAG, "do enter safe mode, inCrashHowMuchTimes:%d, expect:%d", inCrashHowMuchTimes, inHowMuchSeconds * 1000 * maxTryRecoveryTime);

        return true;
    }
}
