package com.taobao.message.kit.provider;

import java.util.HashMap;

/**
 * Tracking of clicks, exposures, pages and custom events with string arguments.
 */
public interface MessageUTTrackProvider {

    void trackClick(String str, String str2, String str3, String str4, String str5);

    void trackCustom(String str, String str2, String str3, String str4, String str5);

    void trackEventInfo(String str, String str2, String str3);

    void trackExpose(String str, String str2, String str3, String str4, String str5);

    void trackPage(String str);

    void trackWithParams(String str, HashMap hashMap);
}
