// Stand-in for the Motu crash reporter's configuration (com.alibaba.motu.crashreporter.ReporterConfigure).
// Settings are kept; the stand-in reporter records Java crashes locally whatever they say.
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean enableDeduplication;
    public boolean isCloseMainLooperSampling;
    public String adashxServerHost;

    boolean enableDebug;
    boolean enableDumpSysLog;
    boolean enableDumpRadioLog;
    boolean enableDumpEventsLog;
    boolean enableCatchANRException;
    boolean enableANRMainThreadOnly;
    boolean enableDumpAllThread;

    public void setEnableDebug(boolean v) {
        enableDebug = v;
    }

    public void setEnableDumpSysLog(boolean v) {
        enableDumpSysLog = v;
    }

    public void setEnableDumpRadioLog(boolean v) {
        enableDumpRadioLog = v;
    }

    public void setEnableDumpEventsLog(boolean v) {
        enableDumpEventsLog = v;
    }

    public void setEnableCatchANRException(boolean v) {
        enableCatchANRException = v;
    }

    public void setEnableANRMainThreadOnly(boolean v) {
        enableANRMainThreadOnly = v;
    }

    public void setEnableDumpAllThread(boolean v) {
        enableDumpAllThread = v;
    }
}
