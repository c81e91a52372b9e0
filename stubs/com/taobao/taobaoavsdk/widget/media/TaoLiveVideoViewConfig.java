// Stand-in for the video view's settings (com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig):
// a plain holder of the fields that callers set and read.
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoViewConfig {
    public String mBusinessId;
    public String mFeedId;
    public String mAccountId;
    public String mExpectedVideoInfo;
    public String mSpmUrl;
    public String mSubBusinessType;
    public String mToken;
    public String mCacheKey;
    public int mRenderType;
    public int mScenarioType;
    public int mScaleType;
    public int mPlayerType;
    public int mDecoderTypeH264;
    public int mDecoderTypeH265;
    public boolean mbEnableTBNet;
    public boolean mbShowNoWifiToast = true;
    public boolean mbEnableRecycle;

    public TaoLiveVideoViewConfig(String businessId) {
        mBusinessId = businessId;
    }
}
