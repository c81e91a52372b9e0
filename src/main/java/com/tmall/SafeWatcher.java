/*
 * Detects crash loops at app start in the main process and escalates recovery. After init stores
 * the context and preferences, start4 runs the startup check and then posts a CrashCheckRunnable
 * that fires once the precondition window ends. Meanwhile recordCrash raises the stored crash
 * count only while that window is open. At the next start a count of 2 triggers level 1, which
 * deletes the external cache directory, and a higher count triggers level 2, which calls
 * clearAllData unless an update is pending; either level runs only if the remote config is enabled
 * or missing. Reports go out on background threads through the installed reporter.
 */
package com.tmall;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tmall.biz.RemoteConfigFetcher;
import com.tmall.biz.SafeModeConfig;
import com.tmall.concrete.DefaultSafeModeReporter;
import com.tmall.interfae.ISafeModeReporter;
import com.tmall.interfae.SafeWatcherListener;
import com.tmall.util.ProcessChecker;
import com.tmall.util.SafeModeUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SafeWatcher {
    /**
     * Set by start4 after its check, and recordCrash measures the crash window from it; while it
     * is still 0, every crash counts as outside the window.
     */
    private long lastStartTime = 0;
    /**
     * init replaces this with a DefaultSafeModeReporter, so a custom reporter must be set after
     * init; report does nothing while it is null.
     */
    private ISafeModeReporter reporter = null;
    private SafeWatcherListener listener = null;
    /**
     * init opens this on the "tm_safe_watcher" file; it holds crashCount, crashTime, crashType and
     * the flags read at start. Before init it is null, which getCrashCount signals with -1 and
     * getCrashType with -2.
     */
    SharedPreferences preferences;
    public SafeModeContext mSafeModeContext = null;

    /**
     * Returns the stored type, which recordCrash only ever writes as 0; it returns -1 if none was
     * stored and -2 before init.
     */
    static int getCrashType(SafeWatcher watcher) {
        SharedPreferences preferences = watcher.preferences;
        return preferences != null ? preferences.getInt("crashType", -1) : -2;
    }

    /**
     * 记录一次崩溃
     */
    public final void recordCrash()
    {
        if (!ProcessChecker.isMainProcess(mSafeModeContext.context)) // 非主进程不做安全模式的监测
        {
            return;
        }
        // A crash more than PRECONDITION_TIMEOUT ms from the last start4, on either side because
        // of Math.abs, resets the count to 0; a crash inside the window adds one. With the default
        // 30000 ms, a crash 12 s after start on a count of 1 stores 2, which the next start4
        // treats as level 1.
        int cnt = getCrashCount();
        if (Math.abs(System.currentTimeMillis() - lastStartTime) > mSafeModeContext.PRECONDITION_TIMEOUT) // 表示这个crash不是个active的crash
        {
            preferences.edit().putInt("crashCount", 0).apply();
        }
        else
        {
            preferences.edit().putInt("crashCount", ++cnt).apply();
        }
        // Time and type are stored on every crash, even one that reset the count; getSafeModeMsg
        // shows the time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = format.format(new Date());
        preferences.edit().putString("crashTime", timeStr).apply();
        preferences.edit().putInt("crashType", 0).apply();
    }

    /**
     * Gives "<crashTime> | count = <n>", or an empty string before init; with no recorded crash
     * the time part is empty, giving " | count = 0".
     */
    public String getSafeModeMsg() {
        String result = "";
        if (preferences != null) {
            String crashTime = preferences != null ? preferences.getString("crashTime", "") : null;

            result = crashTime + " | count = " + String.valueOf(getCrashCount());
        }

        return result;
    }

    private SafeWatcher() {
    }

    /**
     * Holder class, so the singleton, and with it the main-thread Handler, is created on the first
     * getInstance call.
     */
    private static final class InstanceHolder {
        public static final SafeWatcher instance = new SafeWatcher();
    }

    /**
     * Returns -1 before init; otherwise it returns the stored count, or 0 if none was ever
     * written.
     */
    final int getCrashCount()
    {
        return preferences != null ? preferences.getInt("crashCount", 0) : -1;
    }

    /**
     * Bound to the main looper, so CrashCheckRunnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public final void start4()
    {
        if (mSafeModeContext == null) // 未初始化时直接返回
        {
            return;
        }
        // A Throwable from the process test, the check or the posting is caught here and reported
        // as LIMBO_EXCEPTION instead of reaching the caller.
        try {
            if (!ProcessChecker.isMainProcess(mSafeModeContext.context)) // 非主进程不做安全模式的监测
            {
                return;
            }
            runSafeModeCheck();
            // The window starts only after the check, so a crash during the check itself is judged
            // against the previous start time; on the first start in a process that is 0, which
            // counts as outside.
            lastStartTime = System.currentTimeMillis();
            // If no crash comes within PRECONDITION_TIMEOUT ms, the runnable clears the count and
            // reports which level, if any, this start recovered from.
            handler.postDelayed(new CrashCheckRunnable(this), mSafeModeContext.PRECONDITION_TIMEOUT);
        } catch (Throwable e) {
            report("LIMBO_EXCEPTION", "");
        }

    }

    private void runSafeModeCheck() {
        // Stays -1 unless the recovery fetch below runs, so the file clean-up at the end then uses
        // only the disk config.
        int res = -1;

        // The disk config becomes the current config first, so it is the fallback when the fetch
        // fails or brings nothing new.
        RemoteConfigFetcher.getInstance().currentConfig = SafeModeConfig.loadFromDisk();
        int crashCount = getCrashCount();
        // A pending update flag holds back both level 2 and the deferred full clean-up.
        boolean needUpdate = this.preferences.getBoolean("needUpdate", false);

        // Two or more crashes in consecutive windows put this start into recovery: the config is
        // fetched with fetchNew true, and each failure code is reported.
        if (crashCount >= 2) {
            res = fetchCdnConfig(true);
            if (res == 1) {// 本地没网
                report("FETCH_CDN_CONFIG", "NO_NETWORK");
            } else if (res == 2) {// 连接、读取远程配置超时
                report("FETCH_CDN_CONFIG", "REQUEST_TIMEOUT");
            } else if (res == 3) {// 抓住全部远程配置相关的异常
                report("FETCH_CDN_CONFIG", "EXCEPTION");
            } else if (res ==5) {// 解析未来版本的config
                report("FETCH_CDN_CONFIG", "CONFIG_FURTURE_BUG");
            }

            // A freshly fetched config is used only for status 0, otherwise the current one. A
            // null config counts as enabled, so recovery still runs without any config.
            SafeModeConfig config = null;
            if (res == 0) {// 新配置
                config = RemoteConfigFetcher.getInstance().fetchedConfig;
            }
            if (config == null) {
                config = RemoteConfigFetcher.getInstance().currentConfig;
            }
            if(config==null||config.isEnabled())
            {
                // Exactly 2 crashes means level 1, which deletes the external cache directory
                // unless level1Override is set; the listener is told either way.
                if (crashCount == 2) {
                    report("LEVEL1", "TYPE = " + (preferences != null ? preferences.getInt("crashType", -1) : -2));
                    if (!mSafeModeContext.level1Override) {
                        SafeModeUtil.getInstance().deleteFile(mSafeModeContext.context.getExternalCacheDir());
                    }

                    // Listener failures are caught so they cannot stop the rest of the check.
                    if (listener != null) {
                        try {
                            listener.onLevel1();
                        } catch (Throwable e) {
                            e.toString();
                        }
                    }
                } else if (crashCount > 2) {
                    // Three or more crashes means level 2, which calls clearAllData unless
                    // level2Override is set. The whole level, report and listener included, is
                    // skipped while needUpdate is set.
                    if (!needUpdate) {
                        report("LEVEL2", "TYPE = " + (preferences != null ? preferences.getInt("crashType", -1) : -2));
                        if (!mSafeModeContext.level2Override) {
                            SafeModeUtil.getInstance().clearAllData(mSafeModeContext.context, null, null);
                        }

                        if (listener != null) {
                            try {
                                listener.onLevel2();
                            } catch (Throwable e) {
                                e.toString();
                            }
                        }
                    }
                }

            }
        }

        // 执行之前标记的全量数据清理
        if (crashCount <= 2 && !needUpdate) {
            // A full clean-up flagged earlier in preferences runs once; commit writes the cleared
            // flag synchronously before the check goes on.
            if (preferences != null && preferences.getBoolean("needCleanAllData", false)) {
                SafeModeUtil.getInstance().clearAllData(mSafeModeContext.context, null, null);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("needCleanAllData", false);
                editor.commit();
            }
        }

        //执行缓存清理
        deleteConfiguredFiles(res);

        //如果crashCount小于2，拉去最新的配置文件
        if (crashCount < 2) {
            fetchCdnConfig(false);
        }
    }

    /**
     * 拉取CDN配置文件
     */
    private int fetchCdnConfig(boolean fetchNew) {
        // Returns 1 without any request when there is no connected active network, the same code
        // the caller reports as NO_NETWORK.
        ConnectivityManager cm = (ConnectivityManager) mSafeModeContext.context.getSystemService(mSafeModeContext.context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();

        if (net != null && net.isConnected()) {
            String urlbase;

            // isProduct picks the production or pre-release prefix, and the app version is
            // appended to it.
            if (mSafeModeContext.isProduct) {
                urlbase = mSafeModeContext.PRO_URL_SUFFIX + mSafeModeContext.version;
            } else {
                urlbase = mSafeModeContext.PRE_URL_SUFFIX + mSafeModeContext.version;
            }
            long now = System.currentTimeMillis();
            // The v parameter is now rounded down to a 30 s step: at now = 1000045000 it is
            // 1000020000, so all requests in the same 30 s use one URL.
            String url = urlbase + ".json?v=" + (now - (now % (30 * 1000)));
            // The fetch result goes straight to the caller: 0 for a new config, and the other
            // codes for the failures runSafeModeCheck reports.
            return RemoteConfigFetcher.getInstance().fetch(url, fetchNew);
        }

        return 1;
    }

    /**
     * config file delete
     */
    public final void deleteConfiguredFiles(int configStatus) {
        SafeModeConfig config = null;
        // Same choice as in runSafeModeCheck: the fetched config only for status 0, otherwise the
        // current one; with neither, nothing is deleted.
        if (configStatus == 0) {
            config = RemoteConfigFetcher.fetchedConfig;
        }
        if (config == null) {
            config = RemoteConfigFetcher.currentConfig;
        }
        if (config == null) {
            return;
        }

        ArrayList<HashMap<String, String>> delFiles = config.getDelFiles();
        if (delFiles == null) {
            return;
        }

        // Per-file delete counts live in a separate preferences file, keyed by path plus "_" plus
        // config version, so a new config version starts each file's count at 0.
        SharedPreferences preferences = mSafeModeContext.context.getSharedPreferences("tm_safe_delfiles", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (HashMap<String, String> map : delFiles) {
            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Each entry needs startTime and endTime in yyyy-MM-dd HH:mm:ss form, plus
                // filePath and maxCount; an unparsable date or maxCount skips only that entry.
                Date startDate = df.parse(map.get("startTime")), endDate = df.parse(map.get("endTime")), now = new Date();
                // A file is deleted only strictly inside its time window and while its count is
                // below maxCount: with maxCount "2", a path is deleted on at most two calls per
                // config version.
                if (now.after(startDate) && now.before(endDate)) {
                    int delCount = preferences.getInt(map.get("filePath") + "_" + config.version, 0);
                    if (delCount < Integer.valueOf(map.get("maxCount"))) {
                        File config_file = new File(map.get("filePath"));
                        config_file.getAbsolutePath();

                        config_file.getAbsolutePath();
                        SafeModeUtil.getInstance().deleteFile(config_file);

                        editor.putInt(map.get("filePath") + "_" + config.version, ++delCount);
                        editor.apply();
                    }
                }
            } catch (ParseException e) {
            } catch (NumberFormatException e1) {
            }
        }
    }

    /**
     * A background (non-blocking) config fetch finished: apply its file clean-up.
     */
    public final void onConfigFetched(int configStatus) {
        // Applies the same windowed, count-limited deletions, choosing the config by the given
        // status.
        deleteConfiguredFiles(configStatus);
    }

    public final void report(final String action, final String detail) {
        // Skipped before init, with no reporter, or when reportEnable is false. Each report runs
        // on its own new thread and swallows any Exception, so callers do not wait on it or fail
        // through it.
        if (reporter!= null && mSafeModeContext != null && mSafeModeContext.reportEnable) {

            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    try {
                        reporter.report(mSafeModeContext.context, action, detail);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            };
            Thread t = new Thread(runnable);
            t.start();
        }
    }

    /**
     * Receives onLevel1 and onLevel2 from runSafeModeCheck; it may stay null.
     */
    public final void setSafeModeListener(SafeWatcherListener listener) {
        this.listener = listener;
    }


    public static final SafeWatcher getInstance() {
        return InstanceHolder.instance;
    }


    public final void init(@NonNull SafeModeContext context) {
        this.mSafeModeContext = context;
        // Must run before start4, which returns early while the context is null.
        preferences = this.mSafeModeContext.context.getSharedPreferences("tm_safe_watcher", Context.MODE_PRIVATE);
        // A stored environment of 1 forces production and 2 forces pre-release; any other value
        // keeps the isProduct passed to the constructor.
        int environment = preferences.getInt("environment", 0);
        if (environment == 1) {
            this.mSafeModeContext.isProduct = true;
        } else if (environment == 2) {
            this.mSafeModeContext.isProduct = false;
        }
        // The gray flag can only switch forceGray on, never off.
        if (preferences.getBoolean("gray", false)) {
            this.mSafeModeContext.forceGray = true;
        }

        // Installs the default reporter on every call, replacing any reporter set earlier.
        setTMReportListener(new DefaultSafeModeReporter());
    }

    public void setTMReportListener(ISafeModeReporter reporter) {
        this.reporter = reporter;
    }
}
