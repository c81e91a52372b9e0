/*
 * Plain data for one brand entry, read by the thumbnail adapter, the content fragments and
 * navigateTo. Only trackInfo and trackingParam have getters, and each checks the ipChange hook
 * before returning its field.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;

public class BrandItem {
    public static volatile IpChange ipChange;
    /**
     * PlayListAdapter treats exactly "img" as an image page; any other value, null included, gets
     * a video page.
     */
    public String type; // video or image
    public String brandImgUrl;
    public String bannerSpmd;
    public String logoSpmd;
    public String imageUrl;
    public String spmd;
    public String videoUrl;
    public String targetUrl;
    public String trackInfo;
    public String clickTrackInfo;// 落地页点击行为相关
    public JSONObject trackingParam;

    public final String getTrackInfo() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46684)) {
            return (String) aVar.b(46684, new Object[]{this});
        }

        return trackInfo;
    }

    public final JSONObject getTrackingParam() {
        IpChange aVar = ipChange;
        if (aVar != null && B.a(aVar, 46683)) {
            return (JSONObject) aVar.b(46683, new Object[]{this});
        }

        return trackingParam;
    }
}
