package com.alvavia.android.homepage.notice;

import com.alibaba.fastjson.JSONObject;

/**
 * The subscription popup of the home page's global data: the hybrid popup's item and its
 * tracking.
 */
public class AriseSubscriptionpPopup {
    public JSONObject ariseHybridPopupItem;
    public JSONObject ariseHybridPopupUserTrack;
}
