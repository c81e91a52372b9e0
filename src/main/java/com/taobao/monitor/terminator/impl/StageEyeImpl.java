/*
 * Follows the current Activity as a monitored page. onPageStart creates a recorder unless the
 * class name or the stripped data URL matches ClassNameFilter. The add* methods feed elements to
 * that recorder, and hookWindow wraps the window callback so user interaction can be seen.
 * onPageEnd decides whether to analyse the view tree and report, then always clears the shared
 * state (recorder, windowListener, startTime and the extend collector). Every started page is kept
 * in a ring buffer, and reports include that history.
 */
package com.taobao.monitor.terminator.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.CollectorHolder;
import com.taobao.monitor.terminator.StageObserver;
import com.taobao.monitor.terminator.common.NotSupportException;
import com.taobao.monitor.terminator.configure.ClassNameFilter;
import com.taobao.monitor.terminator.configure.ConfigReader;
import com.taobao.monitor.terminator.sysevent.WindowCallbackProxy;
import com.taobao.monitor.terminator.ui.AnalyzerResultMap;
import com.taobao.monitor.terminator.ui.UiAnalyzerGroup;
import com.taobao.monitor.terminator.ui.dialog.DialogViewFinder;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class StageEyeImpl implements StageObserver, StageEye, com.taobao.monitor.terminator.ReportSink {
    /**
     * Null while no page is recorded or the page was filtered out; every add* call is dropped
     * then. The casts below rely on it always holding a HandlerStageRecorder.
     */
    StageRecorder recorder;
    PagePoint currentPage;
    /**
     * Uptime in ms from the last onPageStart; reset to 0 at each page end.
     */
    long startTime = 0;
    /**
     * Hash of the activity seen in onPageStart; onPageEnd for any other activity only resets
     * state.
     */
    private int activityHash;
    private final com.alibaba.ut.abtest.pipeline.request.a_2 pipeline = new com.alibaba.ut.abtest.pipeline.request.a_2(2);
    /**
     * Created at most once per page by hookWindow and cleared at page start and end, so the next
     * page installs a fresh proxy.
     */
    private com.taobao.monitor.terminator.sysevent.SystemEvents windowListener = null;
    /**
     * Holds every started page, including pages that the filter stops from being recorded.
     */
    private RingBuffer<PagePoint> pageHistory = new RingBuffer<>();
    private com.taobao.monitor.terminator.screenshot.ScreenshotHelper screenshotHelper = null;

    /**
     * Pairs whether UI analysis found an error with the page type it detected.
     */
    private static final class UiResult {
        boolean hasError;
        String pageType;

        UiResult(boolean hasError, String pageType) {
            this.hasError = hasError;
            this.pageType = pageType;
        }
    }

    public StageEyeImpl() {
        new ActivityLifecycleTracker(this);
    }

    /**
     * Accepts zero or one extra value map; two or more throw NotSupportException, and with zero
     * the element gets null values.
     */
    private void addElement(String bizType, String stageName, String stageType, String errorCode, Map<String, Object>... mapArr) {
        if (mapArr.length > 1) {
            throw new NotSupportException();
        }
        // The field is read once so the null check and the call use the same recorder.
        StageRecorder stageRecorder = this.recorder;
        if (stageRecorder != null) {
            ((HandlerStageRecorder) stageRecorder).addElement(WindVaneUtils.createStageElement(bizType, stageName, stageType, errorCode, mapArr.length == 1 ? mapArr[0] : null));
        }
    }

    public final void addPageEvent(Activity activity, String event) {
        // The stage name joins simple class name, hash and event, e.g.
        // "DetailActivity@1234_onResume"; the empty array passes no values.
        addElement("APP_INFO", activity.getClass().getSimpleName() + "@" + activity.hashCode() + "_" + event, "SYSTEM", null, new Map[0]);
    }

    public final void addError(String bizType, String stageName, String errorCode, Map<String, Object>... mapArr) {
        addElement(bizType, stageName, "ERROR", errorCode, mapArr);
    }

    public final void addException(String bizType, String stageName, String errorCode, Map<String, Object>... mapArr) {
        addElement(bizType, stageName, "EXCEPTION", errorCode, mapArr);
    }

    public final void addStage(String bizType, String stageName, Map<String, Object>... mapArr) {
        addElement(bizType, stageName, "STAGE", null, mapArr);
    }

    /**
     * Adds the page history and visible duration as elements, sets the duration on the recorder,
     * then passes the recorder, wrapped in a StageCollectorAdapter, to the pipeline.
     */
    final void reportStage(Activity activity, StageRecorder stageRecorder) {
        StringBuilder sb = new StringBuilder();
        // RingBufferIterator is an inner class, so it is created through this buffer; each page is
        // followed by ";", e.g. "A;B|data;".
        RingBuffer.RingBufferIterator ringBufferIterator = this.pageHistory.new RingBufferIterator();
        while (ringBufferIterator.hasNext()) {
            sb.append(((PagePoint) ringBufferIterator.next()).toString());
            sb.append(";");
        }
        HashMap hashMap = new HashMap();
        hashMap.put("pageList", sb.toString());
        stageRecorder.addElement(WindVaneUtils.createStageElement("APP_INFO", "HistoryPages:", "STAGE", null, hashMap));
        // Time since onPageStart, e.g. started at 5000 and now at 14000 gives 9000 ms.
        long uptimeMillis = SystemClock.uptimeMillis() - this.startTime;
        stageRecorder.setDuration(uptimeMillis);
        stageRecorder.addElement(WindVaneUtils.createStageElement("APP_INFO", "VisibleDuration:" + uptimeMillis, "STAGE", null, null));
        this.pipeline.b(activity, new StageCollectorAdapter(stageRecorder));
    }

    /**
     * Does nothing without a window or a recorder, so filtered pages are never hooked. Any
     * exception while swapping the callback is swallowed.
     */
    public final void hookWindow(Activity activity) {
        Window window = activity.getWindow();
        if (window == null || this.recorder == null) {
            return;
        }
        try {
            Window.Callback callback = window.getCallback();
            if (callback != null) {
                // The null check stops a second call within one page from wrapping the proxy
                // again.
                if (this.windowListener == null) {
                    this.windowListener = new com.taobao.monitor.terminator.sysevent.SystemEvents(new SystemEventHandler(this));
                    // The original callback and the listener are both handed to
                    // WindowCallbackProxy, which becomes the window's callback.
                    window.setCallback((Window.Callback) Proxy.newProxyInstance(StageEyeImpl.class.getClassLoader(), new Class[]{Window.Callback.class}, new com.taobao.monitor.terminator.sysevent.WindowCallbackProxy(callback, this.windowListener)));
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Clears the previous page's recorder and listener before deciding whether this page is
     * recorded at all.
     */
    public final void onPageStart(Activity activity) {
        this.startTime = SystemClock.uptimeMillis();
        if (this.screenshotHelper == null) {
            this.screenshotHelper = new com.taobao.monitor.terminator.screenshot.ScreenshotHelper();
        }
        this.screenshotHelper.reset();
        String name = activity.getClass().getName();
        this.activityHash = activity.hashCode();
        this.recorder = null;
        this.windowListener = null;
        Intent intent = activity.getIntent();
        String dataString = intent == null ? null : intent.getDataString();
        // Page label is the simple class name, with "|" and the intent data string appended when
        // that string is non-empty.
        String simpleName = TextUtils.isEmpty(dataString) ? activity.getClass().getSimpleName() : activity.getClass().getSimpleName() + "|" + dataString;
        this.currentPage = new PagePoint(simpleName);
        // Added before the filters below, so filtered pages still appear in the history.
        this.pageHistory.add(this.currentPage);
        // The exact full class name is checked against the filter.
        if (ClassNameFilter.matchesExact(name)) {
            return;
        }
        if (activity.getWindow() == null) {
            return;
        }
        // The data URL is also checked, after passing through stripUrlScheme.
        if (!TextUtils.isEmpty(dataString) && ClassNameFilter.matchesExact(com.alibaba.android.bindingx.core.g_2.stripUrlScheme(dataString))) {
            return;
        }
        this.recorder = new HandlerStageRecorder(new StageRecorderImpl(name, dataString));
    }

    public final void onPageEnd(Activity activity) {
        boolean hasNext;
        androidx.preference.f_2.d("StageEyeImpl", "currentPageName", activity.getClass().getName());
        // No recorder, or an end event for an activity other than the one last started: reset and
        // skip all analysis.
        if (this.recorder == null || activity.hashCode() != this.activityHash) {
            this.recorder = null;
            this.windowListener = null;
            this.startTime = 0L;
            CollectorHolder.setExtendCollector(null);
            return;
        }
        if (this.screenshotHelper == null) {
            this.screenshotHelper = new com.taobao.monitor.terminator.screenshot.ScreenshotHelper();
        }
        // A screenshot forces UI analysis below even when nothing else would.
        boolean hasScreenShot = this.screenshotHelper.hasScreenShot();
        if (hasScreenShot) {
            HashMap hashMap = new HashMap();
            if (this.screenshotHelper == null) {
                this.screenshotHelper = new com.taobao.monitor.terminator.screenshot.ScreenshotHelper();
            }
            hashMap.put("imageObserver", this.screenshotHelper.hasScreenShot());
            ((HandlerStageRecorder) this.recorder).addElement(WindVaneUtils.createStageElement("APP_INFO", "isScreenShot", "STAGE", null, hashMap));
            androidx.preference.f_2.d("StageEyeImpl", "isScreenShot", hashMap.toString());
        }
        // Analysis runs if errors are already recorded. Otherwise it is skipped when the user
        // interacted. Failing both, it runs only when the page was visible longer than
        // visibleDuration (default 8000 ms) and forceDump is true. For example, 9000 ms with no
        // touches means analysis runs.
        if (((HandlerStageRecorder) this.recorder).hasErrors()) {
            hasNext = true;
        } else {
            com.taobao.monitor.terminator.sysevent.SystemEvents systemEvents = this.windowListener;
            if (systemEvents != null && systemEvents.hasUserInteraction()) {
                hasNext = false;
            } else {
                hasNext = (SystemClock.uptimeMillis() - this.startTime > ((long) ConfigReader.getInt(8000, "visibleDuration"))) && ConfigReader.getBoolean("forceDump", true);
            }
        }
        if (hasNext || hasScreenShot) {
            long uptimeMillis = SystemClock.uptimeMillis();
            Window window = activity.getWindow();
            String pageType = "UNKNOWN";
            UiResult uiResult;
            // Without a window, the page counts as a UI error of type UNKNOWN.
            if (window == null) {
                uiResult = new UiResult(true, "UNKNOWN");
            } else {
                View decorView = window.getDecorView();
                UiAnalyzerGroup analyzerGroup = new UiAnalyzerGroup(activity);
                com.taobao.monitor.terminator.ui.ContentViewTraverser traverser = new com.taobao.monitor.terminator.ui.ContentViewTraverser(analyzerGroup);
                // The decor view is walked so that each analyzer in the group sees the view tree.
                traverser.walk(decorView);
                // a visible dialog is analysed together with the page
                View dialogView = DialogViewFinder.findDialogView();
                if (dialogView != null) {
                    traverser.walk(dialogView);
                    androidx.preference.f_2.d("StageEyeImpl", "hasDialog");
                }
                AnalyzerResultMap analyzeResult = analyzerGroup.result();
                // a page with a screenshot keeps the UNKNOWN type
                if (!hasScreenShot) {
                    pageType = analyzerGroup.getPageType();
                }
                String innerUrl = analyzerGroup.getInnerUrl();
                ((HandlerStageRecorder) this.recorder).setPageType(pageType);
                if ("H5".equals(pageType)) {
                    ((HandlerStageRecorder) this.recorder).setRedirectUrl(innerUrl);
                }
                StageElement element;
                boolean hasUiError;
                // No analyzer results give a SYSTEM element and no UI error. Otherwise the summary
                // becomes the error code, the detail string goes under "result", and the summary
                // map is stored as the appearance.
                if (!analyzeResult.hasResults()) {
                    element = WindVaneUtils.createStageElement("APP_INFO", "UiAnalyzer", "SYSTEM", null, null);
                    hasUiError = false;
                } else {
                    ((HandlerStageRecorder) this.recorder).setAppearance(analyzeResult.toSummaryMap());
                    HashMap resultMap = new HashMap();
                    resultMap.put("result", analyzeResult.toDetailString());
                    element = WindVaneUtils.createStageElement("APP_INFO", "UiAnalyzer", "ERROR", analyzeResult.toSummaryString(), resultMap);
                    hasUiError = true;
                }
                ((HandlerStageRecorder) this.recorder).addElement(element);
                uiResult = new UiResult(hasUiError, pageType);
            }
            androidx.preference.f_2.d("StageEyeImpl", "hasUiError:" + uiResult.hasError);
            // The UiAnalyzer element was only posted, so hasErrors may not see it yet;
            // uiResult.hasError carries the UI finding directly.
            if (((HandlerStageRecorder) this.recorder).hasErrors() || uiResult.hasError) {
                // DEFAULT pages are reported only if needUploadDefaultErrorPage is set (default
                // true); other types pass this step.
                boolean needUploadDefaultErrorPage = "DEFAULT".equals(uiResult.pageType) ? ConfigReader.getBoolean("needUploadDefaultErrorPage", true) : true;
                // pages still within their load time are not reported
                if (needUploadDefaultErrorPage) {
                    // An H5 page that ended within h5LoadDuration (default 10000 ms) is not
                    // reported; e.g. ending at 6000 ms suppresses it.
                    needUploadDefaultErrorPage = !("H5".equals(uiResult.pageType) && SystemClock.uptimeMillis() - this.startTime <= ((long) ConfigReader.getInt(10000, "h5LoadDuration")));
                }
                if (needUploadDefaultErrorPage) {
                    long duration = SystemClock.uptimeMillis() - this.startTime;
                    // NATIVE pages within loadDuration, and WEEX pages within weexLoadDuration
                    // (both default 8000 ms), are suppressed. Other types have no limit at this
                    // step.
                    needUploadDefaultErrorPage = !("NATIVE".equals(uiResult.pageType)
                            ? duration <= ((long) ConfigReader.getInt(8000, "loadDuration"))
                            : "WEEX".equals(uiResult.pageType) && duration <= ((long) ConfigReader.getInt(8000, "weexLoadDuration")));
                }
                if (needUploadDefaultErrorPage) {
                    androidx.preference.f_2.d("StageEyeImpl", "hasError:" + ((HandlerStageRecorder) this.recorder).hasErrors());
                    reportStage(activity, this.recorder);
                }
            } else {
                // With no error, an H5 page may still be scanned by H5PictureObserver. Its
                // UiResultHandler keeps its own reference to the recorder, which outlives the
                // reset below.
                if (activity.getWindow() != null && ConfigReader.getBoolean("needH5VisiblePicture", true) && "H5".equals(uiResult.pageType)) {
                    new com.taobao.monitor.terminator.ui.ContentViewTraverser(new com.taobao.monitor.terminator.ui.H5PictureObserver(new UiResultHandler(activity, this, this.recorder))).walk(window.getDecorView());
                }
            }
            androidx.preference.f_2.d("StageEyeImpl", "analysis error cost:" + (SystemClock.uptimeMillis() - uptimeMillis));
        }
        // Reached on every path past the early return, so the next page starts clean.
        this.recorder = null;
        this.windowListener = null;
        this.startTime = 0L;
        CollectorHolder.setExtendCollector(null);
    }
}
