// Stand-in for the TLog SDK's LogFileUploadManager. There is no log server here: every upload
// answers failure ("NO_SERVER") to its listener, and the request is logged.
package com.taobao.tao.log.upload;

import android.content.Context;

import com.taobao.tao.log.TLog;

import java.util.Map;

public class LogFileUploadManager {

    public static final String NO_SERVER = "NO_SERVER";

    private final Context mContext;

    public LogFileUploadManager(Context context) {
        mContext = context;
    }

    public void uploadWithFilePrefix(String prefix, String bizCode, Map<String, String> extra, FileUploadListener listener) {
        TLog.logw("tlog", "upload", "no log server here: upload " + prefix + "/" + bizCode + " not sent");
        if (listener != null) {
            listener.a(prefix, NO_SERVER, "no log server is reachable from this machine");
        }
    }

    /** Runs the manager's pending upload: there is no log server, so it is only logged. */
    public static void a(LogFileUploadManager manager) {
        TLog.logw("tlog", "upload", "no log server here: pending upload not sent");
    }
}
