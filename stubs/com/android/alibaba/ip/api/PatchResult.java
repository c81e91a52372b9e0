// Stand-in for the hot-patch runtime's com.android.alibaba.ip.api.PatchResult: the outcome of one patch attempt that
// InstantPatcher fills in (0 = success, other codes = the step that failed, msg and t = why).
package com.android.alibaba.ip.api;

public class PatchResult {
    public int resCode;
    public String msg;
    public Throwable t;

    public PatchResult() {
    }

    @Override
    public String toString() {
        return "PatchResult{resCode=" + resCode + ", msg=" + msg + ", t=" + t + "}";
    }
}
