/*
 * Starts ANR and lost-thread monitoring when run, and turns what the monitor finds into
 * business-error reports. run needs the crash SDK: without it only ACUtils is initialised. With
 * it, run registers an info callback that confirms the last ANR and saves its report as JSON to a
 * file. It then initialises ANRCanary with ANRCanaryFeatureSwitch, adds a listener that forwards
 * results to reportLostThreads, and schedules checks. reportLostThreads sends one report per new
 * dead-loop thread and one report for a new dead-lock group; both convert methods share
 * reportedThreadKeys, so a group or thread with an unchanged stack is reported at most once per
 * task instance.
 */
package com.zalnotra.android.launcher.anrcanary;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.LostThreadException;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadResult;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.data.RestOrangeConfigure;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.core.Config;
import com.uc.crashsdk.export.CrashApi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ANRCanaryInitTask extends ANRCanaryBaseTask {
    /**
     * Substrings matched against each frame's toString in convertToNewBlockThreads; a dead-loop
     * stack containing any of them is not reported. Filled once in the static block below.
     */
    private static final ArrayList IGNORED_STACK_FRAMES;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Keys already reported by this instance, never cleared. Dead-lock groups are stored as one
     * sorted-list string, for example "[42true7, 99true-3]"; dead-loop threads are stored as
     * single strings such as "42false7" (thread hashCode, marker, stack hash).
     */
    private final HashSet<String> reportedThreadKeys;

    /**
     * Adds the user ID and build ID to the given map, replacing any existing uid or buildId
     * entries. It is used both for lost-thread report details and for the ANR header info before
     * confirmation.
     */
    static void addCommonParams(@NonNull HashMap hashMap) {
        hashMap.put("uid", LazAccountProvider.getInstance().getUserId());
        hashMap.put("buildId", Config.MTL_BUILD_ID);
    }

    /**
     * detectType is the detection type name or "none". Dead-lock threads are deduplicated as a
     * whole group and reported once as a group; dead-loop threads are deduplicated one by one and
     * reported only at HIGH degree. Nothing is sent or logged when both filtered maps come out
     * empty.
     */
    void reportLostThreads(String detectType, Map<Thread, LostThreadInfo> deadLockMap, Map<Thread, LostThreadInfo> deadLoopMap, DeadLoopDegree deadLoopDegree) {
        // An empty input map skips conversion; otherwise the result is empty when the same group
        // was already reported.
        Map<String, LostThreadInfo> deadLockThreads = ACUtils.isMapEmpty(deadLockMap) ? Collections.<String, LostThreadInfo>emptyMap() : convertToNewLostThreads(deadLockMap);
        Map<String, LostThreadInfo> deadLoopThreads;
        // A null degree also lands here, because HIGH.equals(null) is false.
        if (!DeadLoopDegree.HIGH.equals(deadLoopDegree) || ACUtils.isMapEmpty(deadLoopMap)) {
            deadLoopThreads = Collections.emptyMap();
        } else {
            deadLoopThreads = convertToNewBlockThreads(deadLoopMap);
        }
        // The merged map only decides whether anything new is left and supplies the logged size; a
        // key present in both maps keeps the dead-loop value.
        HashMap<String, LostThreadInfo> lostThreads = new HashMap<>(deadLockThreads);
        lostThreads.putAll(deadLoopThreads);
        if (!ACUtils.isMapEmpty(lostThreads)) {
            boolean hasDeadLock = !ACUtils.isMapEmpty(deadLockThreads);
            StringBuilder sb = new StringBuilder();
            sb.append("commitLostThread, size=");
            sb.append(lostThreads.size());
            sb.append(", deadLockSize=");
            sb.append(deadLockMap.size());
            sb.append(", deadLoopSize=");
            sb.append(deadLoopMap.size());
            sb.append(", degree=");
            sb.append(deadLoopDegree);
            sb.append(", hasDeadLock=");
            sb.append(hasDeadLock);
            ACLog.e(sb.toString());
            // Read once, so every report sent by this call carries the same background flag.
            boolean isBackground = com.alibaba.android.dingtalk.anrcanary.ConfigAccessor.getAppState().isBackground();
            HashMap commonParams = new HashMap();
            addCommonParams(commonParams);
            // One report per dead-loop thread. Its detail holds the common params plus only that
            // thread under its key, e.g. {uid, buildId, "case:7:worker-1": info}.
            for (Map.Entry<String, LostThreadInfo> entry : deadLoopThreads.entrySet()) {
                LostThreadInfo lostThreadInfo = entry.getValue();
                if (lostThreadInfo != null) {
                    String threadKey = entry.getKey();
                    LostThreadBizErrorModel lostThreadBizErrorModel = new LostThreadBizErrorModel();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("DeadLoop : ");
                    sb2.append(lostThreadInfo.getName());
                    String sb3 = sb2.toString();
                    lostThreadBizErrorModel.exceptionCode = sb3;
                    // Copied for each report so commonParams stays unchanged for the next thread
                    // and for the dead-lock report.
                    HashMap hashMap3 = new HashMap(commonParams);
                    hashMap3.put(threadKey, lostThreadInfo);
                    lostThreadBizErrorModel.exceptionDetail = ACUtils.toJsonString(hashMap3);
                    lostThreadBizErrorModel.isBackground = isBackground;
                    lostThreadBizErrorModel.detectType = detectType;
                    // The throwable is built from the lost thread's recorded frames and the same
                    // message as exceptionCode, not from the reporting thread's stack.
                    lostThreadBizErrorModel.throwable = new LostThreadException(sb3, lostThreadInfo.getStackTraceElements());
                    BizErrorModule module = lostThreadBizErrorModel.buildBizErrorModule();
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("commitDeadLoopBizError = ");
                    sb4.append(threadKey);
                    sb4.append(", ");
                    sb4.append(lostThreadInfo.getName());
                    ACLog.e(sb4.toString());
                    BizErrorReporter.getInstance().send(this.context, module);
                }
            }
            // A dead-lock group yields one report: its code names the top thread, its detail lists
            // every thread of the group, and only this report adds the main thread's stack and
            // state.
            if (!deadLockThreads.isEmpty()) {
                String topThreadKey = null;
                LostThreadInfo topThreadInfo = null;
                for (Map.Entry<String, LostThreadInfo> entry2 : deadLockThreads.entrySet()) {
                    String threadKey = entry2.getKey();
                    LostThreadInfo threadInfo = entry2.getValue();
                    // Keeps the greatest entry by LostThreadInfo.compareTo; on a tie the entry met
                    // first wins, and HashMap iteration order is unspecified.
                    if (topThreadInfo == null || threadInfo.compareTo(topThreadInfo) > 0) {
                        topThreadKey = threadKey;
                        topThreadInfo = threadInfo;
                    }
                }
                if (topThreadInfo != null) {
                    LostThreadBizErrorModel lostThreadBizErrorModel2 = new LostThreadBizErrorModel();
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("DeadLock : ");
                    sb5.append(topThreadInfo.getName());
                    String sb6 = sb5.toString();
                    lostThreadBizErrorModel2.exceptionCode = sb6;
                    HashMap hashMap4 = new HashMap(commonParams);
                    hashMap4.putAll(deadLockThreads);
                    lostThreadBizErrorModel2.exceptionDetail = ACUtils.toJsonString(hashMap4);
                    lostThreadBizErrorModel2.isBackground = isBackground;
                    lostThreadBizErrorModel2.detectType = detectType;
                    // The main thread's stack and state are read here, when the report is built.
                    Thread thread = Looper.getMainLooper().getThread();
                    lostThreadBizErrorModel2.mainThreadStack = ACUtils.toJsonString(ACUtils.flattenStacks(ACUtils.getThreadStackTrace(thread)));
                    lostThreadBizErrorModel2.mainThreadState = String.valueOf(thread.getState());
                    lostThreadBizErrorModel2.throwable = new LostThreadException(sb6, topThreadInfo.getStackTraceElements());
                    BizErrorModule module2 = lostThreadBizErrorModel2.buildBizErrorModule();
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append("commitDeadLockBizError = ");
                    sb7.append(topThreadKey);
                    ACLog.e(sb7.toString());
                    BizErrorReporter.getInstance().send(this.context, module2);
                }
            }
        }
    }

    static {
        ArrayList arrayList = new ArrayList();
        IGNORED_STACK_FRAMES = arrayList;
        // Matching is by substring, so this entry also matches park variants such as parkNanos and
        // parkUntil.
        arrayList.add("java.util.concurrent.locks.LockSupport.park");
    }

    public ANRCanaryInitTask(Application application) {
        super(application);
        this.reportedThreadKeys = new HashSet();
    }

    @Override
    public final void run() {
        // Without the crash SDK only ACUtils is initialised: there is no info callback, no
        // ANRCanary init, no listener and no scheduled check.
        CrashApi instance = CrashApi.getInstance();
        if (instance == null) {
            ACUtils.init(this.context, Config.DEBUG, false);
            return;
        }
        RestOrangeConfigure.b().setMessageCount(1);
        // The string returned by call goes back to the crash SDK: a fixed message for a repeat
        // signal, "" when the ANR has no reason, or the saved report JSON.
        instance.registerInfoCallback("ANRCanaryInfo:", 1048576, new ConfirmOwner() {
            @Override
            public String call() throws Exception {
                ACLog.e("registerInfoCallback: anrOccur, process = " + com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames.getProcessSuffix(ANRCanaryInitTask.this.context));
                final ANRInfo lastAnrInfo = com.alibaba.android.dingtalk.anrcanary.ANRCanary.getInstance().getLastAnrInfo();
                // Common params go into the ANR header info before confirmation, so the confirmed
                // ANR data already carries uid and buildId.
                ANRCanaryInitTask.addCommonParams(lastAnrInfo.getHeaderInfo());
                ANRCanaryStatisticTask.setANRConfirming(true);
                // confirmAnr returning false is treated as a repeated SIGQUIT and nothing is
                // saved; the listener receives this callback object and the same ANRInfo.
                if (!com.alibaba.android.dingtalk.anrcanary.ANRCanary.getInstance().confirmAnr(lastAnrInfo, new AnrConfirmListener(this, lastAnrInfo))) {
                    ACLog.e("repeat sigquit signal");
                    return "repeat sigquit signal";
                } else if (lastAnrInfo.getAnrReasonInfo() == null) {
                    // Without reason info there is no report model and no file.
                    return "";
                } else {
                    // The model copies the reason and type signatures, the background flag, pid,
                    // ANR timestamp and app version; its JSON is both written to disk and
                    // returned.
                    ANRCanaryBizErrorModel aNRCanaryBizErrorModel = new ANRCanaryBizErrorModel();
                    aNRCanaryBizErrorModel.exceptionCode = lastAnrInfo.getAnrReasonInfo().getSignature();
                    aNRCanaryBizErrorModel.exceptionId = lastAnrInfo.getAnrReasonInfo().getType().getSignature();
                    aNRCanaryBizErrorModel.anrInfo = lastAnrInfo;
                    aNRCanaryBizErrorModel.isBackground = com.alibaba.android.dingtalk.anrcanary.ConfigAccessor.getAppState().isBackground();
                    aNRCanaryBizErrorModel.pid = Process.myPid();
                    aNRCanaryBizErrorModel.anrTime = lastAnrInfo.getAnrTimestamp();
                    aNRCanaryBizErrorModel.appVersion = ACUtils.getVersionName();
                    final String jsonString = ACUtils.toJsonString(aNRCanaryBizErrorModel);
                    // The path comes from the ANR time; when it is empty the file step is skipped,
                    // yet the JSON is still returned.
                    String filePath = ANRCanaryStatisticTask.getBizErrorFilePath(lastAnrInfo.getAnrTime());
                    if (!TextUtils.isEmpty(filePath)) {
                        String str = "";
                        // A null or empty JSON string produces an empty file rather than a failure
                        // in getBytes.
                        if (!TextUtils.isEmpty(jsonString)) {
                            str = jsonString;
                        }
                        // Parent directories must exist first, or opening the output stream fails.
                        com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.ensureParentDir(filePath);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                             FileChannel channel = fileOutputStream.getChannel()) {
                            final byte[] bytes = str.getBytes("UTF-8");
                            // The buffer is sized exactly to the payload. After put, the position
                            // sits at the end, so the buffer is flipped back to position 0 (called
                            // through Buffer, binding Buffer.flip) before the channel writes it.
                            ByteBuffer allocate = ByteBuffer.allocate(bytes.length);
                            allocate.put(bytes);
                            ((Buffer) allocate).flip();
                            channel.write(allocate);
                        } catch (IOException unused) {
                        }
                    }
                    ACLog.e("saveANRCanaryBizError, file=" + filePath);
                    return jsonString;
                }
            }

        });
        ACLog.f(new EmptyLogger());
        Context context = this.context;
        // ANRCanary is initialised here, before the listener is added and checks are scheduled
        // through getInstance.
        com.alibaba.android.dingtalk.anrcanary.ANRCanaryConfig.Builder create = com.alibaba.android.dingtalk.anrcanary.ANRCanaryConfig.Builder.create();
        create.setConfigSwitch(new ANRCanaryFeatureSwitch());
        create.setDebug(Config.DEBUG);
        com.alibaba.android.dingtalk.anrcanary.ANRCanary.init(context, create.build());
        com.alibaba.android.dingtalk.anrcanary.ANRCanary.getInstance().addListener(new com.alibaba.android.dingtalk.anrcanary.interfaces.LostThreadListener() {
            @Override
            public final void onLostThreadResult(LostThreadResult lostThreadResult) {
                String str;
                LostThreadDetectType detectType = lostThreadResult.getDetectType();
                if (detectType == null) {
                    str = "none";
                } else {
                    str = detectType.name();
                }
                ACLog.e("onDetectLostThread, type=" + str + ", process = " + com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames.getProcessSuffix(ANRCanaryInitTask.this.context));
                // Lost threads become the dead-lock map and blocked threads become the dead-loop
                // map in reportLostThreads.
                ANRCanaryInitTask.this.reportLostThreads(str, lostThreadResult.getLostThreads(), lostThreadResult.getBlockedThreads(), lostThreadResult.getDeadLoopDegree());
            }
        });
        // Scheduled last, once the listener above is in place.
        com.alibaba.android.dingtalk.anrcanary.ANRCanary.getInstance().scheduleCheck();
    }

    /**
     * Deduplicates a dead-lock group as a whole. Each thread becomes hashCode + "true" + stack
     * hash; the list is sorted so map order does not matter, and its string form is the key, e.g.
     * "[42true7, 99true-3]". A key already seen returns an empty map; a new key is recorded and
     * every thread is returned under buildThreadKey.
     */
    private Map<String, LostThreadInfo> convertToNewLostThreads(Map<Thread, LostThreadInfo> map) {
        HashMap<String, LostThreadInfo> hashMap = new HashMap<>();
        ArrayList<String> arrayList = new ArrayList<>();
        for (Map.Entry<Thread, LostThreadInfo> entry : map.entrySet()) {
            Thread thread = entry.getKey();
            arrayList.add(buildThreadStr(thread, ACUtils.computeStackHash(entry.getValue().getStackTraceElements())));
        }
        Collections.sort(arrayList);
        String valueOf = String.valueOf(arrayList);
        if (!this.reportedThreadKeys.contains(valueOf)) {
            this.reportedThreadKeys.add(valueOf);
            for (Map.Entry<Thread, LostThreadInfo> entry2 : map.entrySet()) {
                Thread thread2 = entry2.getKey();
                LostThreadInfo lostThreadInfo = entry2.getValue();
                hashMap.put(buildThreadKey(thread2, ACUtils.computeStackHash(lostThreadInfo.getStackTraceElements())), lostThreadInfo);
            }
        }
        return hashMap;
    }

    private static String buildThreadStr(Thread thread, int i) {
        StringBuilder sb = new StringBuilder();
        // Thread hashCode, the literal "true" and the stack hash: thread 42 with stack hash 7
        // gives "42true7".
        sb.append(thread.hashCode());
        sb.append(true);
        sb.append(i);
        return sb.toString();
    }

    @NonNull
    private static String buildThreadKey(Thread thread, int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("case:");
        sb.append(i);
        sb.append(":");
        sb.append(thread.getName());
        return sb.toString();
    }

    /**
     * Deduplicates dead-loop threads one by one, unlike the group key used for dead locks. An
     * empty stack skips every filter and stays reportable.
     */
    private Map<String, LostThreadInfo> convertToNewBlockThreads(Map<Thread, LostThreadInfo> map) {
        HashMap<String, LostThreadInfo> hashMap = new HashMap<>();
        for (Map.Entry<Thread, LostThreadInfo> entry : map.entrySet()) {
            Thread thread = entry.getKey();
            LostThreadInfo lostThreadInfo = entry.getValue();
            AnnotatedStackTraceElement[] stackTraceElements = lostThreadInfo.getStackTraceElements();
            // Non-empty stacks are only reported when longer than 3 frames and not parked on an ignored frame
            boolean shouldReport = true;
            if (!ACUtils.isArrayEmpty(stackTraceElements)) {
                if (stackTraceElements.length > 3) {
                    for (AnnotatedStackTraceElement annotatedStackTraceElement : stackTraceElements) {
                        // Null frames and frames without a StackTraceElement are skipped, not
                        // counted as matches.
                        if (annotatedStackTraceElement != null && annotatedStackTraceElement.getStackTraceElement() != null) {
                            Iterator it = IGNORED_STACK_FRAMES.iterator();
                            while (it.hasNext()) {
                                if (annotatedStackTraceElement.toString().contains((String) it.next())) {
                                    shouldReport = false;
                                    break;
                                }
                            }
                            if (!shouldReport) {
                                // One ignored frame anywhere in the stack drops the whole thread.
                                break;
                            }
                        }
                    }
                } else {
                    shouldReport = false;
                }
            }
            if (shouldReport) {
                // Recorded as thread hashCode + "false" + stack hash, e.g. "42false7". A thread
                // dropped by the filter is not recorded, so it is checked again on the next
                // result.
                int stackHash = ACUtils.computeStackHash(stackTraceElements);
                StringBuilder sb = new StringBuilder();
                sb.append(thread.hashCode());
                sb.append(false);
                sb.append(stackHash);
                String sb2 = sb.toString();
                if (!this.reportedThreadKeys.contains(sb2)) {
                    this.reportedThreadKeys.add(sb2);
                    hashMap.put(buildThreadKey(thread, stackHash), lostThreadInfo);
                }
            }
        }
        return hashMap;
    }

    /**
     * The crash SDK's ANR info callback; the confirm listener it hands out reaches this task
     * (its context) through it.
     */
    abstract class ConfirmOwner implements Callable<String> {
        final ANRCanaryInitTask outer = ANRCanaryInitTask.this;
    }
}
