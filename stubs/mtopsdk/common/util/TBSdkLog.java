// Stand-in for the network gateway client's log switch and logger (mtopsdk): writes to
// android.util.Log when the level is enabled.
package mtopsdk.common.util;

import android.util.Log;

public final class TBSdkLog {

    public enum LogEnable {
        VerboseEnable,
        DebugEnable,
        InfoEnable,
        WarnEnable,
        ErrorEnable,
        NoneEnable
    }

    private static volatile LogEnable logEnable = LogEnable.InfoEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled;

    private TBSdkLog() {
    }

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static boolean isLogEnable(LogEnable level) {
        return printLog && level != null && level != LogEnable.NoneEnable
                && level.ordinal() >= logEnable.ordinal();
    }

    private static String text(String seqNo, String msg) {
        return seqNo == null || seqNo.isEmpty() ? String.valueOf(msg) : "[seq:" + seqNo + "]" + msg;
    }

    public static void i(String tag, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, text(seqNo, msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
