// Stand-in for Phenix's TBImageFlowMonitor: the monitor Phenix tells of each image's start (a),
// cancel (d), failure (b) and finish (e). This base keeps its settings and counts the events;
// subclasses report them.
package com.taobao.phenix.compat.stat;

import com.taobao.phenix.request.ImageStatistics;

public class TBImageFlowMonitor {
    protected final b_2 exceptionClassifierBase;
    protected NavigationInfoObtainer navigationInfoObtainerBase;
    /** The app's NetworkAnalyzerExtra (a class of src/main/java, which a stub can't name). */
    protected Object networkAnalyzerExtraBase;
    protected NonCriticalErrorReporter nonCriticalErrorReporter;
    protected int imageWarningSize;
    /** Sampling rate of the stats, out of 10000. */
    protected int i = 10000;
    protected int started;
    protected int cancelled;
    protected int failed;
    protected int finished;

    public TBImageFlowMonitor(b_2 exceptionClassifier) {
        this.exceptionClassifierBase = exceptionClassifier;
    }

    public void setNavigationInfoObtainer(NavigationInfoObtainer obtainer) {
        this.navigationInfoObtainerBase = obtainer;
    }

    public void setNetworkAnalyzerExtra(Object analyzerExtra) {
        this.networkAnalyzerExtraBase = analyzerExtra;
    }

    public void setNonCriticalErrorReporter(NonCriticalErrorReporter reporter) {
        this.nonCriticalErrorReporter = reporter;
    }

    public void setImageWarningSize(int size) {
        this.imageWarningSize = size;
    }

    /** The least schedule time (ms) from which wait sizes are worth a stat. */
    public int getMinimumScheduleTime2StatWaitSize() {
        return 150;
    }

    /** The domain (host) of an image URL, or "" when it has none. */
    protected String l(String url) {
        if (url == null) {
            return "";
        }
        String u = url.startsWith("//") ? "http:" + url : url;
        try {
            String host = android.net.Uri.parse(u).getHost();
            return host != null ? host : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public void a(ImageStatistics statistics) {
        started++;
    }

    public void d(ImageStatistics statistics) {
        cancelled++;
    }

    public void b(ImageStatistics statistics, Throwable failure) {
        failed++;
    }

    public void e(ImageStatistics statistics) {
        finished++;
    }
}
