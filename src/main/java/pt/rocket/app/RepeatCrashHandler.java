/*
 * Counts repeated crashes of the current process in per-process SharedPreferences, and once enough
 * pile up inside a ten-minute window it kills the app's background processes and usually the
 * current one. A Java crash reaches uncaughtException, which stores a Java-crash flag and adds one
 * to the crash count through doSomethingWhenCrash. A native crash is counted on the next launch,
 * when handleRepeatCrash finds it through CrashApi's last exit type. handleRepeatCrash is also the
 * launch-time check: at the crash limit it either kills processes and counts the kill, or resets
 * every counter once the kill count reaches its own cap. All state sits in one lazily opened
 * preferences file named after the process and shared through getSharedPreferences.
 */
package pt.rocket.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.newsharedpreferences.SharedPreferencesFactory;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.uc.crashsdk.export.CrashApi;

/**
 * Tracks repeated crashes of the current process and kills background processes once the crash count
 * reaches a limit within a time window.
 */
public class RepeatCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The prefix is joined with the process name, so each process keeps its own counters.
     */
    private static final String SP_FILE_PREFIX = "crash_repeat_";
    private static final String SP_KEY_LAST_TIME = "lt"; //记录崩溃发生的时间
    private static final String SP_KEY_CRASH_TIME = "ct"; //记录重复崩溃的次数
    private static final String SP_KEY_KILL_TIME = "kt"; //记录砍掉后台进程的次数
    private static final String SP_KEY_LAST_JAVA_CRASH = "lstc"; //上次是Java异常崩溃
    private static final int KILL_MAX_TIME = 100; //主进程的最大kill次数
    private static final int KILL_MAX_TIME_BG_SERVICE = 500; //子进程的最大kill次数
    private static final int CRASH_MAX_TIME = 5;//crash 次数
    private static final long TRIGER_TIME = 10 * 60 * 1000;//crash 限制10分钟内

    // 必须在单例创建之前初始化，构造函数会追加进程名
    private static String TAG = "RepeatCrashHandler";

    /**
     * The instance is built during class initialization, so LazGlobal.application must already be
     * set; if it is null, mContext is null and isIgnore() turns every entry point into a no-op.
     */
    @SuppressLint("StaticFieldLeak")
    private static final RepeatCrashHandler mRepeatCrashHandlerInstance = new RepeatCrashHandler(LazGlobal.application);

    private Context mContext;
    /**
     * Opened on first use by getSharedPreferences and reused after that; it is never replaced.
     */
    private SharedPreferences mSharedPreferences;
    private String mProcessName;

    /**
     * Guards the one-time read in isLastTimeJavaCrashed, so later calls in the same run return the
     * value seen on the first call.
     */
    private boolean mHasInitLastJavaCrashedFlag;
    private boolean mIsLastJavaCrashed;

    public static RepeatCrashHandler getInstance() {
        return mRepeatCrashHandlerInstance;
    }

    /**
     * Meant to run at launch. At five or more stored crashes it takes the kill path; otherwise a
     * native crash in the previous run is counted as one crash, because native crashes never pass
     * through uncaughtException. Any exception is reported and swallowed, so startup goes on.
     */
    public void handleRepeatCrash(){

        boolean willKillBackgroundProcess;
        if(isIgnore()){
            Log("ignore processName = " + mProcessName);
            return;
        }

        try {
            willKillBackgroundProcess = willKillBackgroundProcess();
            if(willKillBackgroundProcess){
                // 重复砍掉进程次数
                Log("will kill background processes, kill time : " + getKillTime(mContext));
                SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
                boolean isMain = isMainProcess(mContext);
                // The kill cap is 100 for the main process and 500 for others. At the cap, the
                // crash and kill counts drop to 0 and the window restarts now, so the next kill
                // needs five fresh crashes.
                if (getKillTime(mContext)  >= (isMain ? KILL_MAX_TIME : KILL_MAX_TIME_BG_SERVICE)){
                    Log("erase data when kill more than some times");
                    eraseCrashTime(mContext, edit);
                    eraseKillTime(mContext, edit);
                    // 一次标记时间
                    markTime(mContext, edit).commit();
                } else {
                    // The kill count is committed before the kill, because killBackgroundProcesses
                    // may end this process.
                    increaseKillTime(mContext, edit).commit();
                    killBackgroundProcesses(mContext);
                }
            } else if(isLastTimeNativeCrashed(mContext)){
                Log("last native crashed");
                doSomethingWhenCrash();
            }
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "RepeatCrashHandler.handleRepeatCrash", e);
        }


    }

    /**
     * 用于多次拉起app后，判断上一次进程是否是java crash导致的
     */
    public boolean isLastTimeJavaCrashed(final Context context) {
        // The stored flag is cleared on a pool thread after the first read, but the cached value
        // still reports true for the rest of this run.
        if (!mHasInitLastJavaCrashedFlag) {
            mHasInitLastJavaCrashedFlag = true;
            mIsLastJavaCrashed = getJavaCrashFlag(context);

            if (mIsLastJavaCrashed) {
                //上一次java crash后，重置标记
                TaskExecutor.executeOnPool((byte) 1, () -> {
                    try {
                        saveJavaCrashFlag(context, getSharedPreferences(context).edit(), false).commit();
                    } catch (Exception e) {
                        MrvLogger.reportException("launcher", "RepeatCrashHandler.isLastTimeJavaCrashed", e);
                    }
                });

            }
        }
        return mIsLastJavaCrashed;
    }

    public boolean isLastTimeNativeCrashed(Context context) {
        CrashApi api = CrashApi.getInstance();
        if (api == null) {
            return false;
        }

        // Only these three exit types count; a missing CrashApi instance means no native crash.
        return api.getLastExitType() == 3
                || api.getLastExitType() == 2
                || api.getLastExitType() == 4;
    }

    /**
     * 是否达到崩溃次数上限
     */
    public boolean willKillBackgroundProcess(){
        try {
            // A preferences failure yields false, so the launch check never kills because of a
            // read error.
            return getCrashTime(mContext) >= CRASH_MAX_TIME;
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "RepeatCrashHandler.willKillBackgroundProcess", e);
        }
        return false;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        try {
            Log("sava java crash flag, threadName = " + thread.getName());

            // commit() writes synchronously, so the flag is stored before the crashing process
            // dies.
            SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
            saveJavaCrashFlag(mContext, edit, true).commit();

        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "RepeatCrashHandler.uncaughtException", ex);
        }
        // The Java-crash flag is saved even for ignored processes; only the crash counting below
        // is skipped.
        if (isIgnore()) {
            Log("ignore processName = " + mProcessName + ", threadName = " + thread.getName());
            return;
        }
        doSomethingWhenCrash();
    }


    ////////////////////////////////////////////////////////////private/////////////////////////////////////////////////////////////

    private RepeatCrashHandler(Context context) {
        // The process name is read once here and names both the log tag and the preferences file.
        mContext = context;
        mProcessName = getCurrentProcessName(mContext);
        TAG += "__" + mProcessName;
    }

    private void Log(String message){
        AppLogger.e(TAG, message);
    }

    private boolean isIgnore() {
        // A blank name is rejected because the preferences file name is built from it.
        return mContext == null || mProcessName == null || mProcessName.trim().length() == 0 || isWebViewProcess();
    }

    private void doSomethingWhenCrash() {
        SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
        long lastTime = getLastTime(mContext);
        boolean erased = false;
        // A stored time of 0 means no window has started yet, so this crash opens one and counts
        // as the first.
        if(lastTime == 0){
            // 第一次标记时间
            markTime(mContext, edit);
            Log("first mark time");
        } else {
            // 距离上次标记超过*分钟，清除重复崩溃次数，重新标记时间
            if((System.currentTimeMillis() - lastTime) > TRIGER_TIME){
                eraseCrashTime(mContext, edit);
                markTime(mContext, edit);
                erased = true;
                Log("erase mark time");
            }
        }
        // 崩溃次数加1
        if (erased) {
            edit.putInt(SP_KEY_CRASH_TIME, 1).commit();
        } else {
            increaseCrashTime(mContext, edit).commit();
        }
        Log("last time crashed, and crash time : " + getCrashTime(mContext));
    }

    private boolean isWebViewProcess() {
        // WebView 沙盒进程
        return mProcessName != null && mProcessName.contains("sandboxed_");
    }

    private boolean isActivityForground(final Context context) {
        return ActivityThreadHook.isStartByActivity(context);
    }

    /**
     * 杀掉后台进程，并结束当前进程（主进程在前台时除外）
     */
    private void killBackgroundProcesses(final Context context) {
        // Background processes of the package are killed first. Then the current process ends,
        // except for the main process while it was started by an activity.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
            Log("Start killBackgroundProcesses " + context.getPackageName());
            if (isMainProcess(context)) {
                if (isActivityForground(context)) {
                    return;
                }
                Process.killProcess(Process.myPid());
            } else {
                Process.killProcess(Process.myPid());
            }
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "RepeatCrashHandler.killBackgroundProcesses", e);
        }
    }

    private int getCrashTime(Context context){
        return getSharedPreferences(context).getInt(SP_KEY_CRASH_TIME, 0);
    }

    /**
     * Adds one to the committed count and stages the result in the given editor; the caller must
     * commit.
     */
    private SharedPreferences.Editor increaseCrashTime(final Context context, final SharedPreferences.Editor edit) {
        int time = getCrashTime(context);
        int increaseTime = time + 1;
        edit.putInt(SP_KEY_CRASH_TIME, increaseTime);
        Log("increaseCrashTime " + increaseTime);
        return edit;
    }

    private SharedPreferences.Editor eraseCrashTime(final Context context, final SharedPreferences.Editor edit) {
            edit.putInt(SP_KEY_CRASH_TIME, 0);

        return edit;
    }

    private int getKillTime(Context context){
        return getSharedPreferences(context).getInt(SP_KEY_KILL_TIME, 0);
    }

    private SharedPreferences.Editor increaseKillTime(final Context context, final SharedPreferences.Editor edit) {
            int time = getSharedPreferences(context).getInt(SP_KEY_KILL_TIME, 0);
            int increaseTime = time + 1;
            edit.putInt(SP_KEY_KILL_TIME, increaseTime);
        return edit;
    }

    private SharedPreferences.Editor eraseKillTime(final Context context, final SharedPreferences.Editor edit) {
            edit.putInt(SP_KEY_KILL_TIME, 0);

        return edit;
    }

    /**
     * Stages the current wall-clock time as the start of the crash window; the caller commits.
     */
    private SharedPreferences.Editor markTime(final Context context, final SharedPreferences.Editor edit){
            edit.putLong(SP_KEY_LAST_TIME, System.currentTimeMillis());

        return edit;
    }

    private long getLastTime(Context context){
        return getSharedPreferences(context).getLong(SP_KEY_LAST_TIME, 0);
    }

    private String getCurrentProcessName(Context context) {
        return LazGlobal.getCurrProcessName();
    }

    @NonNull
    private SharedPreferences getSharedPreferences(Context context) {
        if(mSharedPreferences == null){
            // Dots and colons become underscores, e.g. process "a.b:push" uses file
            // "crash_repeat_a_b_push".
            String name = mProcessName.replace(".", "_").replace(":", "_");
            Log( "sp file name : " + SP_FILE_PREFIX + name);
            mSharedPreferences = SharedPreferencesFactory.getSharedPreferences(context, SP_FILE_PREFIX + name);
        }
        return mSharedPreferences;
    }

    private boolean isMainProcess(final Context context) {
        return LazGlobal.checkMainProcess(context);
    }

    private SharedPreferences.Editor saveJavaCrashFlag(final Context context, final SharedPreferences.Editor edit,
            final boolean hasCrashed) {
        edit.putBoolean(SP_KEY_LAST_JAVA_CRASH, hasCrashed);
        return edit;
    }

    private boolean getJavaCrashFlag(final Context context) {
        return getSharedPreferences(context).getBoolean(SP_KEY_LAST_JAVA_CRASH, false);
    }

}
