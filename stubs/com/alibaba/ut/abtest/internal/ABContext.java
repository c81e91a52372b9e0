// Stand-in for the UT A/B test SDK's ABContext: the context and debug flag given at
// initialization, a log service (to android.util.Log) and the debug service that keeps the
// white-listed bucket ids.
package com.alibaba.ut.abtest.internal;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ABContext {

    private static final ABContext INSTANCE = new ABContext();

    private final MultiProcessService mMultiProcessService = new MultiProcessService();
    private final DebugService mDebugService = new DebugService();
    private volatile Context mContext;
    private volatile boolean mDebugMode;
    private volatile boolean mPrintLogEnabled;

    public static ABContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context, boolean debugMode) {
        mContext = context;
        mDebugMode = debugMode;
    }

    /** The context given at initialization, else the application given to UTAnalytics. */
    public Context getContext() {
        Context context = mContext;
        return context != null ? context : com.ut.mini.UTAnalytics.getInstance().getApplication();
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public boolean isPrintLogEnabled() {
        return mPrintLogEnabled;
    }

    public void setPrintLogEnabled(boolean enabled) {
        mPrintLogEnabled = enabled;
    }

    public MultiProcessService getMultiProcessService() {
        return mMultiProcessService;
    }

    public DebugService getDebugService() {
        return mDebugService;
    }

    public static class MultiProcessService {

        /** Writes the line to the log at the level named ("V", "D", "I", "W", "E"). */
        public void printLog(String level, String type, String tag, String message) {
            String text = type == null ? String.valueOf(message) : type + " " + message;
            String l = level == null ? "I" : level.toUpperCase();
            if (l.startsWith("E")) {
                Log.e(tag, text);
            } else if (l.startsWith("W")) {
                Log.w(tag, text);
            } else if (l.startsWith("D")) {
                Log.d(tag, text);
            } else if (l.startsWith("V")) {
                Log.v(tag, text);
            } else {
                Log.i(tag, text);
            }
        }
    }

    public static class DebugService {

        private final Set<Long> mWhiteListBucketIds = new HashSet<>();

        public synchronized void setWhiteListBucketIds(Set<Long> ids) {
            mWhiteListBucketIds.clear();
            if (ids != null) {
                mWhiteListBucketIds.addAll(ids);
            }
        }

        public synchronized Set<Long> getWhiteListBucketIds() {
            return new HashSet<>(mWhiteListBucketIds);
        }
    }
}
