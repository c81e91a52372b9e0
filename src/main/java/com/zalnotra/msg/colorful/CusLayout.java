/*
 * Holds a custom notification layout: a type string and NotificationData with a fullscreen flag, a
 * template URL, and collapse and expand JSON. Static helpers accept a null layout or null data and
 * answer false or an empty string, so callers need no null checks.
 */
package com.zalnotra.msg.colorful;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

@Keep
public class CusLayout implements Serializable {

    public String type;
    public NotificationData data;

    public static boolean hasCollapse(CusLayout customLayout) {
        return customLayout != null && customLayout.data != null && customLayout.data.collapse != null;
    }

    public static boolean hasExpand(CusLayout customLayout) {
        return customLayout != null && customLayout.data != null && customLayout.data.expand != null;
    }

    public static boolean isFullscreen(CusLayout customLayout) {
        if (customLayout != null && customLayout.data != null) {
            return customLayout.data.isFullscreen();
        } else {
            return false;
        }
    }

    /**
     * The result is never null: a null layout, null data, or a null or empty template all give "",
     * otherwise the template URL itself.
     */
    @NonNull
    public static String safeGetTemplateUrl(CusLayout customLayout) {
        String url = "";
        if (customLayout == null) {
            return url;
        }
        NotificationData data = customLayout.data;
        if (data == null) {
            return url;
        }
        String templateUrl = data.template;
        if (TextUtils.isEmpty(templateUrl)) {
            return url;
        } else {
            return templateUrl;
        }
    }

    @Keep
    public static class NotificationData implements Serializable {
        public String fullscreen;
        public String template;
        public JSONObject collapse;
        public JSONObject expand;

        public NotificationData() {
        }

        public boolean isFullscreen() {
            // Only a string equal to "true" in any letter case counts: "TRUE" gives true, while
            // "1", "yes" or null give false.
            return "true".equalsIgnoreCase(fullscreen);
        }

    }

}
