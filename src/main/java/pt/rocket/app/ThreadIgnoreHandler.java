/*
 * Installs a process-wide default uncaught-exception handler that decides, per crash, whether to
 * swallow it and keep the crashing thread's looper running or to pass it to the handler installed
 * before it. The single instance is built at class initialization, which captures that previous
 * handler. A crash goes first to registered handler listeners, then through
 * uncaughtExceptionIgnore, which checks a start-up ignore-everything window, ignore listeners,
 * main-thread stack rules, and for other threads a force-no-ignore rule, built-in lists and a
 * remote list. Remote rules are stored as JSON in multi-process shared preferences and parsed
 * again on each check.
 */
package pt.rocket.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import com.zalnotra.core.utils.StringUtils;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonLogUtils;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.init.CrashReportListener;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.taobao.android.tcrash.core.ignores.IgnoreListener;
import com.taobao.android.tcrash.ignore.SystemIgnoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义异常拦截处理逻辑
 */
public class ThreadIgnoreHandler implements IgnoreListener, Thread.UncaughtExceptionHandler {
    private static final String TAG = "ThreadIgnoreHandler";
    /**
     * Default cap on reported ignored crashes, used when shared preferences hold no ignore_count.
     */
    private static final int IGNORE_MAX_COUNT = 20;
    /**
     * Name of both the remote config group and the shared preferences file that hold the stored
     * rules.
     */
    public static final String KEY_LZD_QA_CRASH = "lzd_qa_crash";
    private static final String KEY_THREAD_IGNORE = "thread_ignore";
    private static final String KEY_THREAD_NO_IGNORE = "thread_no_ignore";
    private static final String KEY_MAIN_THREAD_IGNORE = "main_thread_ignore";
    private static final String KEY_IGNORE_COUNT = "ignore_count";

    /**
     * Match modes for isIgnoreThread: REGEX uses find, so 'Timer-\\d+' also matches 'MyTimer-3';
     * PART_MATCH is true when a configured entry contains the tested text; PART_MATCHED is true
     * when the tested text contains an entry.
     */
    private static final byte POLICY_REGEX = 0;
    private static final byte POLICY_PART_MATCH = 1;
    private static final byte POLICY_PART_MATCHED = 2;

    /**
     * Created eagerly, so the constructor installs the handler as soon as this class is
     * initialized.
     */
    private static final ThreadIgnoreHandler sInstance = new ThreadIgnoreHandler();

    /**
     * Master switch read by uncaughtException; when false, every crash goes on to the previous
     * handler after the listeners run.
     */
    private boolean mIgnoreEnable = true;
    /**
     * Starts true, so every crash on a named thread is ignored until loadOrangeConfig clears it.
     */
    private boolean mAllIgnoreThread = true;
    /**
     * -1 means not yet read; getMaxCount loads it lazily and then keeps it.
     */
    private int mMaxCount = -1;
    /**
     * Ignored crashes reported so far in this process; compared with the cap in sendReport.
     */
    private int mCurCount = 0;

    /**
     * Default handler found at construction; it receives every crash that is not ignored.
     */
    private Thread.UncaughtExceptionHandler mOldExceptionHandler;
    private List<IgnoreListener> mExceptionIgnoreListener;
    private List<Thread.UncaughtExceptionHandler> mExceptionHandlerListener;

    /**
     * Parsed rule set; a null list means no entries of that kind. toString leaves out ignoreStack.
     */
    public static class ThreadIgnoreInfo {
        public boolean ignoreAll;
        public List<String> ignoreName;
        public List<String> ignoreRegex;
        public List<String> ignoreStack;

        public ThreadIgnoreInfo(boolean ignoreAll, List<String> ignoreName, List<String> ignoreRegex, List<String> ignoreStack) {
            this.ignoreAll = ignoreAll;
            this.ignoreName = ignoreName;
            this.ignoreRegex = ignoreRegex;
            this.ignoreStack = ignoreStack;
        }

        @Override
        public String toString() {
            return "ThreadIgnoreInfo{" +
                    "ignoreAll=" + ignoreAll +
                    ", ignoreName=" + ignoreName +
                    ", ignoreRegex=" + ignoreRegex +
                    '}';
        }
    }

    /**
     * Reads the existing default before replacing it, so the chain keeps the prior handler rather
     * than pointing at this one.
     */
    private ThreadIgnoreHandler() {
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mOldExceptionHandler = oldHandler;
    }

    /**
     * Appends two new default listeners; getIgnoreListener calls this every time, so they are
     * always consulted after the registered listeners.
     */
    public static void addDefaultIgnoreListener(List<IgnoreListener> ignoreList) {
        ignoreList.add(new SystemIgnoreListener());
        ignoreList.add(new com.taobao.android.tcrash.ignore.DefaultIgnoreListener());
    }

    /**
     * Built-in rules for non-main threads, rebuilt on each call. The list of plain names is passed
     * as ignoreName and checked by containment, and the list of patterns is passed as ignoreRegex;
     * e.g. 'pool-3-thread-7' matches 'pool-\\d+-thread-\\d+'.
     */
    private static ThreadIgnoreInfo getLocalThreadIgnoreInfo() {
        ArrayList<String> ignorThreadNames = new ArrayList<>();
        ignorThreadNames.add("pool-\\d+-thread-\\d+");
        ignorThreadNames.add("AsyncTask #\\d+");
        ignorThreadNames.add("android\\.os\\.AsyncTask.*");
        ignorThreadNames.add("pool-\\d+-.*-\\d+-threadTotol-\\d++");
        ignorThreadNames.add("Binder_\\d+");
        ignorThreadNames.add("Triver.*\\d+");
        ignorThreadNames.add("Timer-\\d+");


        ArrayList<String> ignoreRegex = new ArrayList<>();
        ignoreRegex.add("threadpool detect");
        ignoreRegex.add("TaskExecutor bgthread");
        // Adds four more plain names to the same list through a helper.
        ReasonLogUtils.addFourStrings(ignoreRegex, "IO handler", "SharedPreferencesImpl-load", "U4_RNProcLauncherThread", "Chrome_ProcessLauncherThread");
        ignoreRegex.add("Firebase-Messaging-Intent-Handle");
        ignoreRegex.add("NativeThread");
        ignoreRegex.add("thread-I-P");

        List<String> defaultStackInfo = getDefaultStackInfo();
        return new ThreadIgnoreInfo(false, ignoreRegex, ignorThreadNames, defaultStackInfo);
    }

    /**
     * Stack fragments matched by substring against the class.method lines built by getStackInfo,
     * so 'Dialog.dismiss' matches 'android.app.Dialog.dismiss'. This list is also the fallback
     * rule for main-thread crashes.
     */
    private static List<String> getDefaultStackInfo() {
        ArrayList<String> defaultStackInfo = new ArrayList<>();
        defaultStackInfo.add("ActivityThread.handleTrimMemory");
        defaultStackInfo.add("WindowManagerGlobal.addView");
        defaultStackInfo.add("Dialog.dismiss");
        defaultStackInfo.add("android.animation.ValueAnimator.doAnimationFrame");
        defaultStackInfo.add("lottie");
        defaultStackInfo.add("ECMiscInfo");

        defaultStackInfo.add("JniAndroid.handleException");
        defaultStackInfo.add("android.graphics.RecordingCanvas.throwIfCannotDraw");

        return defaultStackInfo;
    }

    public static ThreadIgnoreHandler getInstance() {
        return sInstance;
    }

    /**
     * With no stored value the default 20 is used. If reading throws, mMaxCount stays -1, the read
     * is retried on the next call, and sendReport skips reporting because 0 > -1. Once read, later
     * saves of ignore_count are not picked up in this process.
     */
    private int getMaxCount() {
        if (mMaxCount < 0) {
            try {
                mMaxCount = LazGlobal.application.getSharedPreferences(KEY_LZD_QA_CRASH, Context.MODE_MULTI_PROCESS).getInt(KEY_IGNORE_COUNT, IGNORE_MAX_COUNT);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "ThreadIgnoreHandler.getMaxCount", e);
            }
        }
        return mMaxCount;
    }

    /**
     * Joins only the throwable's own frames, one 'class.method' per line with no file or line
     * number, so stack rules never see causes. Returns null on failure, which turns off stack
     * rules for that check.
     */
    private static String getStackInfo(Throwable throwable) {
        try {
            StringBuilder stringBuilder = new StringBuilder(512);
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            int length = stackTraceElements.length;
            for (int i = 0; i < length; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                stringBuilder.append(stackTraceElement.getClassName());
                stringBuilder.append('.');
                stringBuilder.append(stackTraceElement.getMethodName());
                stringBuilder.append('\n');
            }
            return stringBuilder.toString();
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.getStackInfo", e);
            return null;
        }
    }

    /**
     * Reports the crash, then, if the crashing thread has a looper, re-enters Looper.loop so the
     * thread keeps serving messages instead of ending. A thread without a looper just returns and
     * ends.
     */
    private void ignoreException(Thread t, Throwable e) {
        sendReport(t, e);
        Looper looper = Looper.myLooper();
        // Keep the current looper running after an ignored crash
        while (true) {
            try {
                if (looper == null) {
                    break;
                }
                // Returns normally only when the looper quits, which leaves the loop.
                Looper.loop();
                break;
            } catch (Throwable e2) {
                if (Config.DEBUG) {
                }
                Thread handleThread = Thread.currentThread();
                // A further crash inside the resumed loop is judged again: if not ignored it is
                // rethrown and reaches uncaughtException's catch, which forwards it to the
                // previous handler; if ignored, it is reported and the loop is re-entered.
                if (!uncaughtExceptionIgnore(handleThread, e2)) {
                    throw e2;
                } else sendReport(handleThread, e2);
            }
        }
        if (Config.TEST_ENTRY) {
            Thread.currentThread().getName();
            Objects.toString(looper);
        }
    }

    /**
     * Passes a null name, so only ignoreAll and stack fragments apply to the main thread. The
     * stored main-thread rule is tried before the built-in stack list, and any failure counts as
     * not ignored.
     */
    private boolean isIgnoreMainThread(String threadStack, String threadName, Thread thread, Throwable throwable) {
        try {
            ThreadIgnoreInfo threadIgnoreInfo = parserThreadIgnoreInfo(KEY_MAIN_THREAD_IGNORE);
            if (threadIgnoreInfo != null && isIgnoreThreadByAll(threadStack, null, threadIgnoreInfo))
                return true;
            List<String> defaultStackInfo = getDefaultStackInfo();
            // 默认，仅匹配堆栈
            return isIgnoreThreadByAll(threadStack, null, new ThreadIgnoreInfo(false, null, null, defaultStackInfo));
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.isIgnoreMainThread", e);
            return false;
        }
    }

    /**
     * Null or empty sources never match. PART_MATCH example: a thread named 'IO' matches the entry
     * 'IO handler', because the entry contains the name. An invalid pattern is reported and
     * skipped.
     */
    private static boolean isIgnoreThread(String threadName, List<String> sources, byte typePolicy) {
        if (sources != null && !sources.isEmpty()) {
            if (typePolicy == POLICY_PART_MATCH) {
                // 满足其一即拦截
                for (String source : sources) {
                    if (source != null && source.contains(threadName))
                        return true;
                }
            } else if (typePolicy == POLICY_REGEX) {
                for (String threadRegex : sources) {
                    if (StringUtils.isEmpty(threadRegex)) continue;
                    try {
                        Pattern p = Pattern.compile(threadRegex);
                        if (p.matcher(threadName).find())
                            return true;
                    } catch (Throwable throwable) {
                        MrvLogger.reportException("launcher", "ThreadIgnoreHandler.isIgnoreThread", throwable);
                    }
                }
            } else if (typePolicy == POLICY_PART_MATCHED) {
                for (String source : sources) {
                    if (source != null && threadName.contains(source))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks in order: ignoreAll, stack fragments, names by containment, then names by regex. A
     * null name skips both name checks, and a null rule set never matches.
     */
    private static boolean isIgnoreThreadByAll(String threadStack, String threadName, ThreadIgnoreInfo ignoreInfo) {
        if (ignoreInfo == null) return false;
        if (ignoreInfo.ignoreAll) {
            return true;
        }
        if (threadStack != null && isIgnoreThread(threadStack, ignoreInfo.ignoreStack, POLICY_PART_MATCHED)) {
            return true;
        }
        if (threadName != null) {
            if (isIgnoreThread(threadName, ignoreInfo.ignoreName, POLICY_PART_MATCH)) {
                return true;
            }
            return isIgnoreThread(threadName, ignoreInfo.ignoreRegex, POLICY_REGEX);
        }
        return false;
    }

    /**
     * Release builds always enable ignoring; debug and test builds enable it only when the
     * 'crashExpInterception' log tag is loggable at DEBUG, which on Android can be set through the
     * log.tag.crashExpInterception system property.
     */
    public static boolean isRelease(Context context) {
        if (Config.TEST_ENTRY || Config.DEBUG) {
            return Log.isLoggable("crashExpInterception", Log.DEBUG);
        }
        return true;
    }

    /**
     * Only the main process registers for remote updates, and each update rewrites the stored
     * rules that later checks read. The finally block ends the ignore-everything window even if
     * registration throws: after 2000 ms on a background thread in the main process, or at once in
     * other processes.
     */
    private void loadOrangeConfig() {
        boolean mainProcess = false;
        try {
            mainProcess = LazGlobal.isMainProcess();
            if (mainProcess) {
                RemoteConfigSys.getInstance().registerListeners(new String[]{KEY_LZD_QA_CRASH}, new ConfigUpdateListener() {
                    @Override
                    public void onConfigUpdate(String group, RemoteConfigUpdateInfo configInfo) {
                        try {
                            RemoteConfigSys instance = RemoteConfigSys.getInstance();
                            if (TextUtils.equals(KEY_LZD_QA_CRASH, group)) {
                                String threadIgnore = instance.getString(KEY_LZD_QA_CRASH, KEY_THREAD_IGNORE, null);
                                String threadNoIgnore = instance.getString(KEY_LZD_QA_CRASH, KEY_THREAD_NO_IGNORE, null);
                                String mainThreadIgnore = instance.getString(KEY_LZD_QA_CRASH, KEY_MAIN_THREAD_IGNORE, null);
                                // The default is passed as a string; savaConfigInfo stores the
                                // result only when it is not negative.
                                int ignoreCount = instance.getInt(KEY_LZD_QA_CRASH, KEY_IGNORE_COUNT, String.valueOf(IGNORE_MAX_COUNT));
                                savaConfigInfo(threadIgnore, threadNoIgnore, mainThreadIgnore, ignoreCount);
                            }
                        } catch (Throwable throwable) {
                            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.onConfigUpdate", throwable);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.loadOrangeConfig", e);
        } finally {
            if (mainProcess) {
                TaskExecutor.postBgDelayed(2000, new Runnable() {
                    @Override
                    public void run() {
                        setAllIgnoreThread(false);
                    }
                });
            } else {
                setAllIgnoreThread(false);
            }
        }
    }

    /**
     * Reads the stored JSON for the key, e.g. {"ignoreAll":false,"ignoreName":["worker"]}; an
     * empty value or the text 'null' gives null. Missing or empty arrays become null lists. Any
     * parse error, including a non-string array element failing the cast, makes the whole rule set
     * null.
     */
    private static ThreadIgnoreInfo parserThreadIgnoreInfo(String key) {
        try {
            String info = readConfigInfo(key);
            if (StringUtils.isEmpty(info) || "null".equalsIgnoreCase(info)) return null;
            JSONObject jsonObject = new JSONObject(info);
            boolean ignoreAll = jsonObject.optBoolean("ignoreAll", false);
            JSONArray ignoreNameJson = jsonObject.optJSONArray("ignoreName");
            int ignoreNameCount = ignoreNameJson != null ? ignoreNameJson.length() : 0;
            ArrayList<String> ignoreNameArray = null;
            if (ignoreNameCount > 0) {
                ignoreNameArray = new ArrayList<>();
                for (int i = 0; i < ignoreNameCount; i++) {
                    ignoreNameArray.add((String) ignoreNameJson.get(i));
                }
            }
            JSONArray ignoreRegexJson = jsonObject.optJSONArray("ignoreRegex");
            int ignoreRegexCount = ignoreRegexJson != null ? ignoreRegexJson.length() : 0;
            ArrayList<String> ignoreRegexArray = null;
            if (ignoreRegexCount > 0) {
                ignoreRegexArray = new ArrayList<>();
                for (int i = 0; i < ignoreRegexCount; i++) {
                    ignoreRegexArray.add((String) ignoreRegexJson.get(i));
                }
            }
            JSONArray ignoreStackJson = jsonObject.optJSONArray("ignoreStack");
            int ignoreStackCount = ignoreStackJson != null ? ignoreStackJson.length() : 0;
            ArrayList<String> ignoreStackArray = null;
            if (ignoreStackCount > 0) {
                ignoreStackArray = new ArrayList<>();
                for (int i = 0; i < ignoreStackCount; i++) {
                    ignoreStackArray.add((String) ignoreStackJson.get(i));
                }
            }
            return new ThreadIgnoreInfo(ignoreAll, ignoreNameArray, ignoreRegexArray, ignoreStackArray);
        } catch (Exception e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.parserThreadIgnoreInfo", e);
            return null;
        }
    }

    /**
     * Null when the key is absent or reading fails, which parserThreadIgnoreInfo treats as no
     * rule.
     */
    private static String readConfigInfo(String key) {
        try {
            return LazGlobal.application.getSharedPreferences(KEY_LZD_QA_CRASH, Context.MODE_MULTI_PROCESS).getString(key, null);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.readConfigInfo", e);
            return null;
        }
    }

    /**
     * Sends one business error aggregated by stack, with a copy of the crash report's extra info
     * and the message as its first argument; any failure is reported and swallowed.
     */
    private void reportCrashCanary(Thread t, Throwable e) {
        Map<String, Object> state = CrashReportListener.getExtraInfo();
        try {
            if (e != null) {
                e.getClass();
            }
            BizErrorModule bizErrorModule = new BizErrorModule();
            bizErrorModule.businessType = "LAZADA_CRASH_CANARY";
            bizErrorModule.aggregationType = AggregationType.STACK;
            bizErrorModule.exceptionVersion = "1.0.0";
            bizErrorModule.thread = t;
            bizErrorModule.throwable = e;
            if (state != null) {
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.putAll(state);
                bizErrorModule.exceptionArgs = dataMap;
            }
            // 异常信息
            bizErrorModule.exceptionArg1 = e.getMessage();
            BizErrorReporter.getInstance().send(LazGlobal.application, bizErrorModule);
        } catch (Throwable throwable) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.reportCrashCanary", throwable);
        }

    }

    /**
     * Each call replaces all three rules, and a null string removes that key from shared
     * preferences, so a rule missing remotely is cleared locally. apply writes asynchronously.
     */
    private static void savaConfigInfo(String thread_ignore, String thread_no_ignore, String main_thread_ignore, int ignoreCount) {
        try {
            SharedPreferences.Editor edit = LazGlobal.application.getSharedPreferences(KEY_LZD_QA_CRASH, Context.MODE_MULTI_PROCESS).edit();
            edit.putString(KEY_THREAD_IGNORE, thread_ignore);
            edit.putString(KEY_THREAD_NO_IGNORE, thread_no_ignore);
            edit.putString(KEY_MAIN_THREAD_IGNORE, main_thread_ignore);
            if (ignoreCount >= 0) edit.putInt(KEY_IGNORE_COUNT, ignoreCount);
            edit.apply();
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.savaConfigInfo", e);
        }
    }

    /**
     * Reports only when isMainProcess is true; errors are reported and swallowed.
     */
    private void sendReportInner(Thread t, Throwable throwable, boolean isMainProcess, String threadName, String stackInfo, String threadMessage) {
        try {
            if (isMainProcess) {
                reportCrashCanary(t, throwable);
            }
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.sendReportInner", e);
        }
    }

    /**
     * Adds a handler once, comparing by identity; null is ignored. Synchronized with the other
     * methods that read or change this list.
     */
    public synchronized void addExceptionHandlerListener(Thread.UncaughtExceptionHandler handler) {
        if (null != handler) {
            if (null == mExceptionHandlerListener) {
                mExceptionHandlerListener = new ArrayList<Thread.UncaughtExceptionHandler>();
            } else {
                int cnt = mExceptionHandlerListener.size();
                for (int i = 0; i < cnt; ++i) {
                    if (mExceptionHandlerListener.get(i) == handler) {
                        return;
                    }
                }
            }
            mExceptionHandlerListener.add(handler);
        }
    }

    /**
     * Same identity-based de-duplication, applied to ignore listeners.
     */
    public synchronized void addIgnoreListener(IgnoreListener listener) {
        if (null != listener) {
            if (null == mExceptionIgnoreListener) {
                mExceptionIgnoreListener = new ArrayList<IgnoreListener>();
            } else {
                int cnt = mExceptionIgnoreListener.size();
                for (int i = 0; i < cnt; ++i) {
                    if (mExceptionIgnoreListener.get(i) == listener) {
                        return;
                    }
                }
            }
            mExceptionIgnoreListener.add(listener);
        }
    }

    /**
     * Returns a copy so uncaughtException can call handlers outside the lock, or null when none
     * are registered.
     */
    public synchronized Thread.UncaughtExceptionHandler[] getExceptionHandlerListener() {
        if (null != mExceptionHandlerListener && !mExceptionHandlerListener.isEmpty()) {
            return mExceptionHandlerListener.toArray(new Thread.UncaughtExceptionHandler[0]);
        }
        return null;
    }

    /**
     * Registered listeners come first, then the two defaults, created anew on each call.
     */
    synchronized IgnoreListener[] getIgnoreListener() {
        ArrayList<IgnoreListener> ignoreList = new ArrayList<IgnoreListener>();
        if (null != mExceptionIgnoreListener && !mExceptionIgnoreListener.isEmpty()) {
            ignoreList.addAll(mExceptionIgnoreListener);
        }
        addDefaultIgnoreListener(ignoreList);
        if (!ignoreList.isEmpty()) {
            return ignoreList.toArray(new IgnoreListener[0]);
        }
        return null;
    }

    public String getName() {
        return TAG;
    }

    /**
     * Sets the master switch now and loads remote config about 8000 ms later, posted from the UI
     * thread to a background thread. The ignore-everything window stays open until then, plus the
     * delay in loadOrangeConfig.
     */
    public void handleThreadIgnore(Context context) {
        setIgnoreEnable(isRelease(context));
        TaskExecutor.postUiDelayed(8000, new Runnable() {
            @Override
            public void run() {
                TaskExecutor.postBg(new Runnable() {
                    @Override
                    public void run() {
                        loadOrangeConfig();
                    }
                });
            }
        });
        boolean isDebug = Config.DEBUG;
    }


    public boolean isAllIgnoreThread() {
        return mAllIgnoreThread;
    }

    public boolean isIgnoreEnable() {
        return mIgnoreEnable;
    }

    /**
     * Removal uses equals, while adding compares by identity.
     */
    public synchronized void removeExceptionHandlerListener(Thread.UncaughtExceptionHandler handler) {
        if (null != handler && null != mExceptionHandlerListener) {
            mExceptionHandlerListener.remove(handler);
        }
    }

    public synchronized void removeIgnoreListener(IgnoreListener listener) {
        if (null != listener && null != mExceptionIgnoreListener) {
            mExceptionIgnoreListener.remove(listener);
        }
    }

    /**
     * Logs every ignored crash, but reports only in the main process and only while the count has
     * not passed the cap: with a cap of 20, counts 0 through 20 pass, so 21 crashes are reported.
     * The logged max count is the raw field, which is -1 before the first read.
     */
    public void sendReport(final Thread t, final Throwable throwable) {
        try {
            final String threadName = t.getName();
            final String stackInfo = Log.getStackTraceString(throwable);
            final String threadMessage = throwable.getMessage();
            String msg = "ignore crash threadName: " + threadName + ",threadStack = " + stackInfo + ",threadMessage = " + threadMessage + ",count = " + mCurCount + ",max count = " + mMaxCount;
            Log.println(Log.ERROR, TAG, msg);
            AppLogger.logError(TAG, msg);
            if (!LazGlobal.isMainProcess()) return;
            if (mCurCount > getMaxCount()) return;
            ++mCurCount;
            // Reported now, then again either at once when homeReadyTime is set or 5000 ms later
            // on the UI thread.
            sendReportInner(t, throwable, LazGlobal.isMainProcess(), threadName, stackInfo, threadMessage);
            if (LazGlobal.homeReadyTime != 0) {
                sendReportInner(t, throwable, LazGlobal.isMainProcess(), threadName, stackInfo, threadMessage);
            } else {
                TaskExecutor.postUiDelayed(5000, new Runnable() {
                    @Override
                    public void run() {
                        sendReportInner(t, throwable, LazGlobal.isMainProcess(), threadName, stackInfo, threadMessage);
                    }
                });
            }
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "ThreadIgnoreHandler.sendReport", e);
        }
    }


    public void setAllIgnoreThread(boolean allIgnoreThread) {
        mAllIgnoreThread = allIgnoreThread;
    }

    public void setIgnoreEnable(boolean enable) {
        mIgnoreEnable = enable;
    }

    /**
     * Handler listeners see every crash, ignored or not, and their failures are swallowed. An
     * ignored crash returns here without reaching the previous handler. Otherwise the crash, or a
     * later one thrown while the looper is resumed, goes to the previous handler if there is one.
     */
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        Thread.UncaughtExceptionHandler arr[] = getExceptionHandlerListener();
        if (null != arr && arr.length > 0) {
            for (Thread.UncaughtExceptionHandler handler : arr) {
                try {
                    if (Config.TEST_ENTRY) {
                        Objects.toString(handler);
                    }
                    handler.uncaughtException(t, e);
                } catch (Throwable throwable) {
                    MrvLogger.reportException("launcher", "ThreadIgnoreHandler.uncaughtException1", throwable);
                }
            }
        }
        if (isIgnoreEnable()) {
            try {
                if (uncaughtExceptionIgnore(t, e)) {
                    ignoreException(t, e);
                    return;
                }
            } catch (Throwable tp) {
                // A later, non-ignored crash is the one passed on to the old handler
                e = tp;
                MrvLogger.reportException("launcher", "ThreadIgnoreHandler.uncaughtException2", tp);
            }
        }
        if (mOldExceptionHandler != null) mOldExceptionHandler.uncaughtException(t, e);
    }

    /**
     * Also serves as this class's own IgnoreListener check, and the order sets precedence. A
     * thread with no name is never ignored, the start-up window ignores everything, then any
     * listener may ignore, then main-thread rules apply. For other threads the force-no-ignore
     * rule overrides the built-in and remote ignore rules, but not the earlier steps.
     */
    @Override
    public boolean uncaughtExceptionIgnore(Thread t, Throwable e) {
        String threadName = null;
        if (t != null) {
            threadName = t.getName();
        }
        String threadStack = getStackInfo(e);

        if (StringUtils.isEmpty(threadName)) return false;
        if (isAllIgnoreThread()) {
            String msg = "ignore all";
            Log.println(Log.ERROR, TAG, msg);
            return true;
        }

        IgnoreListener[] arr = getIgnoreListener();
        if (null != arr && arr.length > 0) {
            for (IgnoreListener listener : arr) {
                try {
                    if (listener.uncaughtExceptionIgnore(t, e)) {
                        // Logs the original crash, not a listener error, when a listener ignores
                        // it.
                        MrvLogger.reportException("launcher", "ThreadIgnoreHandler.uncaughtExceptionIgnore1", e);
                        return true;
                    }
                } catch (Throwable throwable) {
                    MrvLogger.reportException("launcher", "ThreadIgnoreHandler.uncaughtExceptionIgnore2", throwable);
                }
            }
        }
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        // The main thread never reaches the no-ignore rule or the built-in and remote thread
        // rules.
        if (t == mainThread) {
            boolean ignoreMainThread = isIgnoreMainThread(threadStack, threadName, t, e);
            if (ignoreMainThread) {
                String msg = "main thread  ignore";
                MrvLogger.logError(TAG, msg);
            }
            return ignoreMainThread;
        }
        // Rules are parsed from shared preferences on each crash, so a stored update takes effect
        // at once.
        ThreadIgnoreInfo noIgnoreInfo = parserThreadIgnoreInfo(KEY_THREAD_NO_IGNORE);
        if (isIgnoreThreadByAll(threadStack, threadName, noIgnoreInfo)) {
            String msg = "orange force no ignore thread = " + threadName;
            Log.println(Log.ERROR, TAG, msg);
            return false;
        }
        if (isIgnoreThreadByAll(threadStack, threadName, getLocalThreadIgnoreInfo())) {
            String msg = "local ignore thread = " + threadName;
            Log.println(Log.ERROR, TAG, msg);
            return true;
        }
        ThreadIgnoreInfo threadIgnoreInfo = parserThreadIgnoreInfo(KEY_THREAD_IGNORE);
        if (isIgnoreThreadByAll(threadStack, threadName, threadIgnoreInfo)) {
            String msg = "orange ignore thread = " + threadName;
            Log.println(Log.ERROR, TAG, msg);
            return true;
        }
        return false;
    }
}
