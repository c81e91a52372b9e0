/*
 * Tracking sink for message events: click, custom, event info, expose, page and parameter-map
 * calls. Each default method only forwards, so implementations override the six abstract ones.
 */
package com.taobao.message.kit.provider;

import java.util.HashMap;

public interface MessageUTTrackProvider {

    void trackClick(String str, String str2, String str3, String str4, String str5);

    void trackCustom(String str, String str2, String str3, String str4, String str5);

    void trackEventInfo(String str, String str2, String str3);

    void trackExpose(String str, String str2, String str3, String str4, String str5);

    void trackPage(String str);

    void trackWithParams(String str, HashMap hashMap);

    // Names that other SDK versions' callers use, sent through the members above.

    default void trackSendSuccess(String messageId, String receiverId, String senderId, String sendTime, String direction) {
        // Arguments pass to trackClick in the same positions, so here its parameters carry message
        // id, receiver, sender, send time and direction.
        trackClick(messageId, receiverId, senderId, sendTime, direction);
    }

    default void trackSendFail(String messageId, String errorCode, String errorMsg) {
        trackEventInfo(messageId, errorCode, errorMsg);
    }

    default void trackPushMessage(String messageId, String sendTime, String direction, String senderId, String receiverId) {
        // Also positional: trackExpose receives message id, send time, direction, sender and
        // receiver, in that order.
        trackExpose(messageId, sendTime, direction, senderId, receiverId);
    }

    default void trackPushClick(String messageId) {
        trackPage(messageId);
    }

    default void c(String messageId) {
        // c reaches trackPage in two steps, through trackPushClick.
        trackPushClick(messageId);
    }

    default void trackEvent(String eventName, HashMap params) {
        trackWithParams(eventName, params);
    }

    default void commitEvent(String eventName, HashMap params) {
        trackWithParams(eventName, params);
    }
}
