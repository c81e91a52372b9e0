/*
 * Holds one video view's settings as public mutable fields with no logic. Width and height default
 * to -1, while the cache key, account id and expected info default to empty strings. The id list
 * starts as an empty ArrayList, recycling is on, and the other strings start null.
 */
package com.zalnotra.android.videosdk.params;

import java.util.ArrayList;
import java.util.List;

public class LazVideoViewParams {

    public String feedId;
    public String mVideoId;
    public List<String> mVideoIds = new ArrayList<>();
    public String mCoverUrl;
    public int mVideoWidth = -1;
    public int mVideoHeight = -1;
    public String mCacheKey = "";
    public String mAccountId = "";
    public String mToken;
    public String spmUrl;
    public String mSubBusinessType;
    public String mBizId;
    public String preloadBusId;

    // Additional expected video info passed by the caller
    public String mExpectedVideoInfo = "";

    public boolean mbEnableRecycle = true;
}
