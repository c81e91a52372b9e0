/*
 * Keeps one EventCenter per id string and creates it on the first request for that id; a null or
 * empty id returns null instead of a center.
 */
package com.zalnotra.android.trade.kit.event;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class EventCenterManager {
    public static final int DEFAULT_ID = 0;
    private    static ConcurrentHashMap<String ,EventCenter> centers = new ConcurrentHashMap<>();

    /**
     * 根据id，如果对应id的EventCenter不存在，创建；存在，返回
     */
    public static EventCenter getEventCenter(String cartId) {
        EventCenter cartEventCenter = null;
        if(!TextUtils.isEmpty(cartId)) {
            if (centers.containsKey(cartId)) {
                cartEventCenter = centers.get(cartId);
            } else {
                // Each new center uses DEFAULT_CONFIG, so all managed centers share one cached
                // thread pool; this class never removes entries from the map.
                EventCenter newEventCenter = new EventCenter(EventCenter.DEFAULT_CONFIG);
                centers.put(cartId, newEventCenter);
                cartEventCenter = newEventCenter;
            }
        }
        return cartEventCenter;
    }
}
