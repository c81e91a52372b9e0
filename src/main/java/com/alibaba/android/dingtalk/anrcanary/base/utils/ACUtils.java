/*
 * Static helpers shared across ANRCanary. init stores the app context and the debug and perf
 * flags, and these gate isRelease, isTestMode, isDebuggerAttached and the choice of stack getter.
 * Thread stacks are fetched through that getter and then hashed or flattened. Other helpers reach
 * the main Looper's MessageQueue, remove sync barriers, mark messages asynchronous, enumerate
 * threads, build view paths and JSON, and give null-tolerant checks. The context and version
 * lookups depend on init having run first, and the debug, perf and test flags can only be turned
 * on, never back off.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateResult;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.StackAggregator;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.FieldAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.stack.DefaultStackTraceGetter;
import com.alibaba.android.dingtalk.anrcanary.base.stack.IAnnotatedThreadStackTraceGetter;
import com.alibaba.android.dingtalk.anrcanary.base.stack.ReflectiveStackTraceGetter;
import com.alibaba.android.dingtalk.anrcanary.base.stack.StackTraceCache;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * ANRCanary工具总类
 */
public class ACUtils {
    /** 应用Context */
    static Context appContext;
    /** 主线程Handler */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    /** {@link android.os.Looper}的mQueue成员字段 */
    private static volatile FieldAccessor<MessageQueue> mQueueAccessor = null;
    /** 是否开启Debug模式 */
    private static boolean debugEnabled = false;
    /** 是否开启线下性能测试 */
    private static boolean perfEnabled = false;
    /** 当前App版本名 */
    private static String versionName;
    /** 当前App是否变更 */
    public static boolean versionChanged = false;
    /**true,开启环境检测,打印检测日志 */
    public static boolean testMode = false;
    /** true,测试模式下使用固定的堆栈获取器 */
    public static boolean testFreeze = false;

    /**
     * 将'$'之后的纯数字片段替换为'*'
     */
    public static String normalizeClassName(String className) {
        // Null or empty input gives "" rather than null.
        if (TextUtils.isEmpty(className)) {
            return "";
        }

        // With no '$' (index -1) or a '$' in the first position (index 0), the name is returned
        // unchanged, so "$1" stays "$1".
        int index = className.indexOf('$');
        if (index <= 0) {
            return className;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(className.substring(0, index));
        // Each pass appends a '$' and then the segment up to the next '$' or the end. A segment of
        // digits only becomes '*'. For example, "a.Foo$1$Bar$22" gives "a.Foo$*$Bar$*", while
        // "Foo$2a" stays as it is because its segment has a letter.
        do {
            builder.append('$');
            int start = index + 1;
            index = className.indexOf('$', start);
            String segment;
            if (index >= 0) {
                segment = className.substring(start, index);
            } else {
                segment = className.substring(start);
            }

            // An empty segment, from "$$" or a trailing '$', counts as not digits-only and appends
            // nothing. So "Foo$$1" traces to "Foo$" + "$" + "*" = "Foo$$*".
            boolean digitsOnly = !TextUtils.isEmpty(segment);
            for (int j = 0; digitsOnly && j < segment.length(); j++) {
                if (!Character.isDigit(segment.charAt(j))) {
                    digitsOnly = false;
                }
            }

            if (digitsOnly) {
                builder.append('*');
            } else {
                builder.append(segment);
            }
        } while (index >= 0);

        return builder.toString();
    }

    /**
     * A null looper gives null. In every other case the result is whatever the version-specific
     * lookup below produced, which may also be null.
     */
    public static MessageQueue getMessageQueue(Looper looper) {
        if (null == looper) {
            return null;
        }

        MessageQueue messageQueue = null;

        // From API 23 (M), Looper.getQueue is public. Below that, the private mQueue field is read
        // by reflection, and any failure is logged and leaves the queue null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageQueue = looper.getQueue();
        } else {
            try {
                // Double-checked creation builds the field accessor only once. The field is
                // volatile, so other threads see the finished accessor.
                if (null == mQueueAccessor) {
                    synchronized (ACUtils.class) {
                        if (null == mQueueAccessor) {
                            mQueueAccessor = new FieldAccessor<>(Looper.class, "mQueue");
                        }
                    }
                }

                messageQueue = mQueueAccessor.get(looper);
            } catch (Exception e) {
                ACLog.error("[getMessageQueue] " + e.getLocalizedMessage(), e);
            }
        }

        final boolean valid = null != messageQueue;

        // When ViabilityManager asks for this one-time check, the outcome is reported on the main
        // thread 30000 ms later: SUCCESS if a queue was found, FAIL otherwise. valid is final so
        // the Runnable can capture it.
        if (ViabilityManager.getInstance().shouldRunOnce(ViabilityType.MESSAGE_QUEUE)) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViabilityManager.getInstance().notifyViability(ViabilityType.MESSAGE_QUEUE, valid ? ViabilityResult.SUCCESS : ViabilityResult.FAIL, 0);
                }
            }, 30000);
        }

        return messageQueue;
    }

    /**
     * 计算线程堆栈的hashCode
     *
     * @param stackTrace 堆栈信息
     * @return 堆栈聚合后的hashCode
     */
    public static int computeStackHash(AnnotatedStackTraceElement[] stackTrace) {
        // A null or empty array gives 0. The tags go into a TreeSet, so frame order does not
        // change the hash and repeated tags count once. The result is the set's hashCode, which is
        // the sum of its strings' hashCodes.
        if (isArrayEmpty(stackTrace)) {
            return 0;
        }

        TreeSet<String> tags = new TreeSet<String>();
        // This stays true until the first frame is accepted, so resolveFrame is told whether it is
        // looking for the first valid frame.
        boolean findFirstValidStack = true;
        for (AnnotatedStackTraceElement element : stackTrace) {
            if (null == element) {
                continue;
            }

            AggregateResult aggregateResult = StackAggregator.resolveFrame(element.getStackTraceElement(), findFirstValidStack);
            // EMPTY frames are skipped. An IGNORED frame ends the scan, so no frame after it
            // contributes a tag.
            if (AggregateResult.EMPTY.equals(aggregateResult)) {
                continue;
            }

            if (AggregateResult.IGNORED.equals(aggregateResult)) {
                break;
            }

            findFirstValidStack = false;
            tags.add(aggregateResult.getText());
        }

        // Integer.MIN_VALUE marks a stack that had frames but none accepted, which keeps it apart
        // from the 0 returned for a missing stack.
        if (tags.isEmpty()) {
            return Integer.MIN_VALUE;
        }

        return tags.hashCode();
    }

    public static String getViewPath(View view) {
        // Returns null until init has set appContext. The view itself must be non-null.
        if (null == appContext) {
            return null;
        }

        // 避免每次都getResources
        final Resources resources = appContext.getResources();

        // The path runs from the given view up through each ancestor that is a View, joined by
        // '|'. Each step is SimpleName:entryName, for example
        // "TextView:title|LinearLayout:0|DecorView:0".
        StringBuilder builder = new StringBuilder();
        while (true) {
            builder.append(view.getClass().getSimpleName()).append(':');

            String resName = "0";
            if (null != resources) {
                final int id = view.getId();
                if (id != View.NO_ID) {
                    // getResourceEntryName throws for ids that have no resource entry. The error
                    // is swallowed and "0" is kept.
                    try {
                        resName = resources.getResourceEntryName(id);
                    } catch (Throwable t) {
                        // ignored
                    }
                }
            }
            builder.append(resName);

            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                break;
            }

            builder.append('|');
            view = (View) parent;
        }

        return builder.toString();
    }

    public static IAnnotatedThreadStackTraceGetter getAnnotatedThreadStackTraceGetter() {
        // Choice order: test freeze while in test mode picks the reflective getter. Otherwise the
        // force flag or any non-release build (debug or perf) picks the default getter. Release
        // builds use the reflective getter.
        if (testFreeze && isTestMode()) {
            return ReflectiveStackTraceGetter.getInstance();
        }

        if (androidx.savedstate.AppUtils.isForceStackTraceGetterEnabled() || !isRelease()) {
            return DefaultStackTraceGetter.getInstance();
        }

        return ReflectiveStackTraceGetter.getInstance();
    }

    /**
     * 初始化ANRCanary
     *
     * @param context
     * @param debug true:dev环境
     * @param perf true:线下性能测试环境
     */
    public static void init(Context context, boolean debug, boolean perf) {
        // appContext must be set first because getVersionName reads it. The debug and perf flags
        // are OR-ed, so a later init with false cannot clear them. Strict mode, by contrast,
        // follows only this call's debug argument.
        appContext = context;
        debugEnabled |= debug;
        perfEnabled |= perf;
        ListenerRegistry.setStrictMode(debug);
        String curAppVersion = getVersionName();
        if (!TextUtils.isEmpty(curAppVersion)) {
            //存储CurAppVersion
            String key = "curAppVersion_" + ProcessNames.getProcessSuffix(appContext);
            String preVersion = "";
            SharedPreferences sp = ACPreferenceUtils.getPreferences(null);
            if (sp != null) {
                preVersion = sp.getString(key, "");
            }
            if (TextUtils.isEmpty(preVersion) || !preVersion.equals(curAppVersion))//appVersion变更
            {
                ACPreferenceUtils.setString(key, curAppVersion);
                if (isTestMode()) {
                    ACLog.debug("appUpdate, oldVersion = " + preVersion + ", newVersion = " + curAppVersion);
                }
                versionChanged = true;
            }
        }
        //禁用java发起的ForceDumpStackTrace
        androidx.savedstate.AppUtils.getAnrConfigBoolean("force_dump_stack_trace_disable_android", true);
    }

    /**
     * 是否调试器已经接入
     */
    public static boolean isDebuggerAttached() {
        // 只有debug环境才做判断
        return debugEnabled && (Debug.isDebuggerConnected() || Debug.waitingForDebugger());
    }

    public static boolean isRelease() {
        // True only when neither debug nor perf was passed to any init call.
        return !debugEnabled && !perfEnabled;
    }

    public static boolean removeSyncBarrier(int token) {
        // Always acts on the main looper's queue. Returns true only when the method was found and
        // invoke did not throw. Any Throwable from the lookup or the call is logged and gives
        // false.
        final MessageQueue messageQueue = getMessageQueue(Looper.getMainLooper());
        if (null == messageQueue) {
            return false;
        }

        try {
            final Method method = MethodInvoker.findMethod(MessageQueue.class, "removeSyncBarrier", int.class);
            if (null != method) {
                method.invoke(messageQueue, token);

                return true;
            }
        } catch (Throwable th) {
            ACLog.error("[removeSyncBarrier] " + th.getLocalizedMessage(), th);
        }

        return false;
    }

    /**
     * 拉平多个堆栈
     */
    public static List<String> flattenStacks(AnnotatedStackTraceElement[] stackTraceElements) {
        // Null or empty input gives an immutable empty list. Otherwise each element's detail lines
        // are appended in array order. Elements must be non-null.
        if (isArrayEmpty(stackTraceElements)) {
            return Collections.emptyList();
        }

        List<String> stackEntries = new ArrayList<String>();
        for (AnnotatedStackTraceElement stackTraceElement : stackTraceElements) {
            stackEntries.addAll(stackTraceElement.getDetailLines());
        }

        return stackEntries;
    }

    /**
     * 获取指定线程的堆栈
     *
     * @param thread
     * @return
     */
    public static AnnotatedStackTraceElement[] getThreadStackTrace(Thread thread) {
        // A null thread, or any Throwable from the getter, gives null. The StackTraceCache
        // empty-stack mark is reset only after a successful fetch.
        if (null == thread) {
            return null;
        }

        try {
            AnnotatedStackTraceElement[] iTraceElements = getAnnotatedThreadStackTraceGetter().getAnnotatedThreadStackTrace(thread);
            StackTraceCache.resetEmptyStackMark();
            return iTraceElements;
        } catch (Throwable t) {
            ACLog.error(t.getLocalizedMessage(), t);
            return null;
        }
    }

    /**
     * 安全转string
     *
     * @param object
     * @return
     */
    public static String safeToString(Object object) {
        // Null gives "". A toString that throws is logged and also gives "".
        if (null == object) {
            return "";
        }

        try {
            return object.toString();
        } catch (Throwable t) {
            ACLog.error(t.getLocalizedMessage(), t);
        }

        return "";
    }

    /**
     * 获取所有的线程数量
     *
     * @return
     */
    public static int getAllThreadCount() {
        // Climbs from the current thread's group to the root, so enumeration covers every group
        // below it.
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup topGroup = group;

        // 遍历线程组树，获取根线程组
        while (null != group) {
            topGroup = group;
            group = group.getParent();
        }

        if (null == topGroup) {
            return 0;
        }

        // activeCount is only an estimate, so the array is doubled. enumerate returns how many
        // threads it actually copied, capped at the array length. For example, activeCount 40
        // gives an 80-slot array.
        int estimatedSize = topGroup.activeCount() * 2;
        Thread[] slackList = new Thread[estimatedSize];
        return topGroup.enumerate(slackList);
    }

    public static Thread[] getAllThreads() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup topGroup = group;

        // 遍历线程组树，获取根线程组
        while (null != group) {
            topGroup = group;
            group = group.getParent();
        }

        if (null == topGroup) {
            return null;
        }

        // Same sizing as getAllThreadCount. The first length entries are then copied out, so the
        // result has no trailing null slots.
        Thread[] threadList = new Thread[topGroup.activeCount() * 2];
        int length = topGroup.enumerate(threadList);

        Thread[] slackList = new Thread[length];
        System.arraycopy(threadList, 0, slackList, 0, length);

        return slackList;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 获取App VersionName
     *
     * @return AppVersionName
     */
    public static String getVersionName() {
        // Double-checked lazy load. A failure, including one caused by appContext being null
        // before init, stores "", and that value is then returned for the rest of the process. A
        // null versionName from PackageInfo leaves the field null, so the lookup runs again on the
        // next call.
        if (null == versionName) {
            synchronized (ACUtils.class) {
                if (null == versionName) {
                    try {
                        PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                        versionName = pInfo.versionName;

                    } catch (Throwable t) {
                        ACLog.error((t.getLocalizedMessage()), t);
                        versionName = "";
                    }

                }
            }
        }
        return versionName;
    }

    /**
     * 是否开启Debug模式
     *
     * @return
     */
    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * 判断集合是否为空
     *
     * @param collection
     * @return
     */
    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Null-safe equality of two objects. */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The short form of a class name for reason signatures: without the package and without an
     * "@hash" instance suffix, e.g. "com.a.b.Foo$1@3f2a" gives "Foo$1"; null gives "null".
     */
    public static String simplifyClassName(String className) {
        if (className == null) {
            return "null";
        }
        String name = className.trim();
        // The '@' part is cut off before searching for the last '.', so dots after '@' do not
        // count.
        int at = name.indexOf('@');
        if (at >= 0) {
            name = name.substring(0, at);
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : name;
    }

    /**
     * 判断Map是否为空
     *
     * @param map
     * @return
     */
    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 判断数组是否为空
     *
     * @param array
     * @return
     */
    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 丢失堆栈是否匹配
     *
     * @param threadInfo
     * @param whiteList
     * @return
     */
    public static boolean matchesLostThread(LostThreadInfo threadInfo, ArrayList whiteList) {
        // threadInfo must be non-null. Every whitelist entry must be a prefix of at least one
        // stack line. An empty stack gives false, and an empty whitelist with a non-empty stack
        // gives true. Example: whitelist ["java.lang.Object.wait", "a.B.run"] against lines
        // ["java.lang.Object.wait(Native Method)", "a.B.run(B.java:10)"] gives true; without the
        // second line it gives false.
        List<String> stackList = threadInfo.getThreadStackList();

        if (isCollectionEmpty(stackList)) {
            return false;
        }

        for (String expected : (List<String>) whiteList) {
            boolean bingo = false;

            for (String entryString : stackList) {
                if (entryString != null && entryString.startsWith(expected)) {
                    bingo = true;

                    break;
                }
            }

            if (!bingo) {
                return false;
            }
        }

        return true;
    }

    /**
     * 是否处于方法检测环境
     *
     * @return
     */
    public static boolean isTestMode() {
        // Needs both setTest(true) and a debug init.
        return testMode && debugEnabled;
    }

    public static boolean safeEquals(Object leftHandSide, Object rightHandSide) {
        // An exception from equals is logged and gives false. A null left side equals only a null
        // right side.
        if (null != leftHandSide) {
            try {
                return leftHandSide.equals(rightHandSide);
            } catch (Throwable t) {
                ACLog.error(t.getLocalizedMessage(), t);
                return false;
            }
        }

        return null == rightHandSide;
    }

    /**
     * 将对象转换成json字串
     *
     * @param object
     * @return
     */
    public static String toJsonString(Object object) {
        try {
            // PrettyFormat indents the output and WriteMapNullValue keeps map entries whose value
            // is null. On an Exception or an OutOfMemoryError the returned text is that error's
            // stack trace, not JSON, so callers always receive a string.
            return JSON.toJSONString(object, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue);
        } catch (Exception | OutOfMemoryError e) {
            ACLog.error(e.getLocalizedMessage(), e);
            return Log.getStackTraceString(e);
        }
    }

    /**
     * 给message发异步调整
     *
     * @param message
     * @param async   true:异步调用
     */
    public static void setAsyncMessage(Message message, boolean async) {
        // setAsynchronous is public from API 22 (LOLLIPOP_MR1). Below that it is called by
        // reflection through MethodInvoker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            message.setAsynchronous(async);
        } else {
            MethodInvoker.invokeQuietly(Message.class, message, "setAsynchronous", async);
        }
    }

    /**
     * 开启测试模式
     *
     * @param enable
     */
    public static void setTest(boolean enable) {
        // OR-ed, so test mode can only be turned on. setTestFreeze, below, assigns directly and
        // can turn its flag off.
        testMode |= enable;
    }

    public static void setTestFreeze(boolean enable) {
        testFreeze = enable;
    }

}
