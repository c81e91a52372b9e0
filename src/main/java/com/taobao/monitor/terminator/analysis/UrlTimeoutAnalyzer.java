/*
 * Finds network requests that have no response. A NETWORK element whose stage name ends in REQUEST
 * adds its url when it was sent more than 5000 ms before this analyzer was created, and one ending
 * in RESPONSE removes it. getReasons reports one such url at random under URLTimeout, or NONE,
 * with the whole set as value details when the set is non-empty.
 */
package com.taobao.monitor.terminator.analysis;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.bindingx.core.g_2;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

/**
 * 记录请求时间早于分析器创建5秒以上且未收到响应的非图片URL
 */

public final class UrlTimeoutAnalyzer implements StageAnalyzer {

    private final HashSet timeoutUrls = new HashSet();

    /**
     * Captured at construction, so the 5-second window is measured back from when the analyzer was
     * created, not from when elements arrive.
     */
    private final long startTime = SystemClock.uptimeMillis();

    @Override
    public final void onElement(StageElement stageElement) {
        if("NETWORK".equals(stageElement.getBizType())){
            Object urlObject = null;
            String url = null;
            Map<String,Object> values = stageElement.getValues();
            // The url comes from url, then innerUrl, then apmUrl, with the first non-null one
            // winning; a non-String value leaves it null.
            if(null != values){
                urlObject = values.get("url");
                if(null == urlObject){
                    urlObject = values.get("innerUrl");
                }
                if(null == urlObject){
                    urlObject = values.get("apmUrl");
                }
                url = null != urlObject && (urlObject instanceof String) ? (String)urlObject:null;
            }

            url = g_2.stripUrlScheme(url);
            final String stageName = stageElement.getStageName();

            if(null != stageName && null != url){
                // Image URLs are skipped by case-sensitive suffix, so '.../a.png' is ignored but
                // '.../a.PNG' is tracked.
                if(!(TextUtils.isEmpty(url))&&(url.endsWith("png")||url.endsWith("jpg")||url.endsWith("jpeg")||url.endsWith("gif")||url.endsWith("heic")||url.endsWith("webp"))) {
                    return;
                }
                if (stageName.endsWith("REQUEST")) {
                    long requestTime = stageElement.getSystemClockTime();
                    // If the analyzer was created at uptime 20000, a request stamped 14000 gives
                    // diff 6000, which is over 5000, so its url is kept. A request stamped 16000
                    // gives 4000 and is not kept.
                    long diff = startTime - requestTime;

                    if (diff > 5000) { // 网络超时
                        timeoutUrls.add(url);
                    }

                } else if (stageName.endsWith("RESPONSE")) {
                    // Any response for the same url clears it, whether or not it was added.
                    timeoutUrls.remove(url);
                }
            }

        }
    }

    @Override
    public final Reasons getReasons() {
        Random random = new Random();
        HashMap keyValue = new HashMap();

        Object[] code = timeoutUrls.toArray();
        int size = code.length;

        keyValue.put("URLTimeout", size > 0 ? code[random.nextInt(size)] : "NONE");

        // The value details are the live set itself, and null when the set is empty.
        HashMap details = timeoutUrls.size() > 0 ? new HashMap() : null;

        if(null != details){
            details.put("URLTimeout",timeoutUrls);
        }

        return new Reasons(keyValue,details);
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }

}
