// Stand-in for PopLayer's per-pop tracking record (com.alibaba.poplayer.track.module.OnePopModule).
package com.alibaba.poplayer.track.module;

public class OnePopModule {
    public long viewCreateTimeStamp;
    public long LoadUrlTimeStamp;
    public long createToLoadUrlTimeStamp;
    public String loadTime;
    public String startLoadUrl;
    public String loseReasonCode;
    public String loseSubErrorCode;

    /** Why a pop was closed or lost. */
    public enum OnePopLoseReasonCode {
        OnViewJSClose,
        OnViewErrorClose
    }
}
