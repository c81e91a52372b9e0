package com.zalnotra.android.compat.schedule.task.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopPrefetch;

/**
 * Lets the page's own request take the prefetched answer when their data match, leaving out the
 * "mobile_prefetch" mark of the prefetch; records when that hit happened.
 */
public class LazScheduleMtopComparator implements MtopPrefetch.IPrefetchComparator {
    /** Time of the hit in ms, 0 while none. */
    public volatile long hitTime;

    @Override
    public boolean a(MtopRequest prefetched, MtopRequest later) {
        // A missing request on either side never counts as a match, so no hit time is recorded.
        if (prefetched == null || later == null) {
            return false;
        }
        boolean same;
        try {
            // Comparing the parsed objects ignores key order and spacing, so only real differences
            // in the data, other than the prefetch mark, prevent a match.
            same = dataOf(prefetched).equals(dataOf(later));
        } catch (Throwable e) {
            // A body that is not a JSON object makes parsing throw; the raw strings are then
            // compared exactly, and two null bodies count as equal.
            same = TextUtils.equals(prefetched.getData(), later.getData());
        }
        if (same) {
            hitTime = System.currentTimeMillis();
        }
        return same;
    }

    private static JSONObject dataOf(MtopRequest request) {
        // An empty or null body counts as an empty object, so it matches "{}" or a body holding
        // only the prefetch mark.
        JSONObject data = TextUtils.isEmpty(request.getData()) ? new JSONObject() : JSON.parseObject(request.getData());
        // A body that parses to null is treated the same as an empty one.
        if (data == null) {
            data = new JSONObject();
        }
        data.remove("mobile_prefetch");
        return data;
    }
}
