// Stand-in for the TLog SDK's initializer (its setters kept under the short names its callers
// use): keeps the level, ids and parts it is given; the log directory is <files dir>/tlog. No
// remote log service is started and nothing is uploaded.
package com.taobao.tao.log;

import android.content.Context;

import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tlog.remote.d_2;

import java.io.File;

public class TLogInitializer {

    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public String accsServiceId;
    public String accsTag;
    public String ossBucketName;

    private volatile LogLevel mLevel = LogLevel.V;
    private Context mContext;
    private String mAppId;
    private String mAppKey;
    private String mAppVersion;
    private boolean mDebug;
    private String mUserId;
    private String mUtdid;
    private int mFileSizeKb;
    private int mFileCount;
    private boolean mStarted;
    private com.taobao.tao.log.statistics.b_2 mStatistics;
    private TLogUploader mUploader;
    private com.taobao.android.tlog.message.b_2 mMessageHandler;
    private d_2 mRemoteLogger;

    public static TLogInitializer h() {
        return INSTANCE;
    }

    /** Gives the context, level, app id, app key and app version. */
    public synchronized TLogInitializer a(Context context, LogLevel level, String appId, String appKey, String appVersion) {
        mContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (level != null) {
            mLevel = level;
        }
        mAppId = appId;
        mAppKey = appKey;
        mAppVersion = appVersion;
        return this;
    }

    public LogLevel getLevel() {
        return mLevel;
    }

    /** Debug switch. */
    public synchronized TLogInitializer t(boolean debug) {
        mDebug = debug;
        return this;
    }

    /** The application context. */
    public synchronized TLogInitializer s(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    /** The user (log session) id. */
    public synchronized TLogInitializer z(String userId) {
        mUserId = userId;
        return this;
    }

    /** Turns on the log security (nothing to do here). */
    public TLogInitializer B() {
        return this;
    }

    /** The device id. */
    public synchronized TLogInitializer C(String utdid) {
        mUtdid = utdid;
        return this;
    }

    /** The statistics listener. */
    public synchronized TLogInitializer A(com.taobao.tao.log.statistics.b_2 statistics) {
        mStatistics = statistics;
        return this;
    }

    /** Largest log file, in KB. */
    public synchronized TLogInitializer v(int sizeKb) {
        mFileSizeKb = sizeKb;
        return this;
    }

    /** Most log files kept. */
    public synchronized TLogInitializer u(int count) {
        mFileCount = count;
        return this;
    }

    /** Turns on the upload of files (nothing is uploaded here). */
    public TLogInitializer w() {
        return this;
    }

    /** Starts logging: makes the log directory and tells the statistics listener. */
    public void p() {
        com.taobao.tao.log.statistics.b_2 statistics;
        synchronized (this) {
            mStarted = true;
            String dir = k();
            if (dir != null) {
                new File(dir).mkdirs();
            }
            statistics = mStatistics;
        }
        if (statistics != null) {
            java.util.Map<String, String> args = new java.util.HashMap<>();
            args.put("level", mLevel.name());
            statistics.event("tlog_init", args);
        }
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    public synchronized void x(TLogUploader uploader) {
        mUploader = uploader;
    }

    public synchronized void y(com.taobao.android.tlog.message.b_2 messageHandler) {
        mMessageHandler = messageHandler;
    }

    public synchronized void D(d_2 remoteLogger) {
        mRemoteLogger = remoteLogger;
    }

    /** The log directory (<files dir>/tlog), or null before a context is given. */
    public synchronized String k() {
        if (mContext == null) {
            return null;
        }
        return new File(mContext.getFilesDir(), "tlog").getAbsolutePath();
    }

    public synchronized Context getContext() {
        return mContext;
    }
}
