/*
 * Serializable model of a feedback list. Each item carries a type, icon, description, params and
 * link, all as nullable strings.
 */
package com.zalnotra.android.search.srp.cell.bean;

import android.taobao.windvane.extra.performance2.StringAppendUtils;

import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.UtTrackHelper;

import java.io.Serializable;
import java.util.List;

public class Feedback implements Serializable {
    @Nullable
    public List<FeedbackItem> data;

    /**
     * Returns the stored list itself, not a copy, so the result may be null and a caller's changes
     * alter this object.
     */
    public List<FeedbackItem> getFeedbackItems() {
        return data;
    }

    public static class FeedbackItem implements Serializable {
        @Nullable
        public String type;
        @Nullable
        public String icon;
        @Nullable
        public String desc;
        @Nullable
        public String params;
        @Nullable
        public String link;

        @Override
        public String toString() {
            // Type, icon and desc each go through the helper with a quote character as the closer.
            // Params is appended directly with no closing quote, and link is handed to appendLast
            // together with the closing brace.
            StringBuilder r = UtTrackHelper.startBuilder("FeedbackItem{type='");
            StringAppendUtils.appendField(r, type, '\'', ", icon='");
            StringAppendUtils.appendField(r, icon, '\'', ", desc='");
            StringAppendUtils.appendField(r, desc, '\'', ", params=");
            return StringAppendUtils.appendLast(r.append(params).append(", link='"), link, '\'', '}');
        }
    }
}
