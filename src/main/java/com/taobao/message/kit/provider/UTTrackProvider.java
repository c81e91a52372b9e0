/*
 * Event tracking through trackEvent; commitEvent forwards its four arguments to it unchanged.
 */
package com.taobao.message.kit.provider;

import java.util.Map;

public interface UTTrackProvider {
    void trackEvent(String page, int eventId, String arg1, Map args);

    default void commitEvent(String page, int eventId, String arg1, Map args) {
        trackEvent(page, eventId, arg1, args);
    }
}
