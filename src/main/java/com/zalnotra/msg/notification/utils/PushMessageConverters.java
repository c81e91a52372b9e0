/*
 * Room type converters that turn stored JSON strings back into content and exts objects with
 * fastjson. A null string gives null. A parse failure is reported under its own tag and also gives
 * null, so one bad value does not throw out of the database read.
 */
package com.zalnotra.msg.notification.utils;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyContent;
import com.zalnotra.msg.notification.model.AgooPushMessgeBodyExts;

public final class PushMessageConverters {

    @TypeConverter
    @Nullable
    public static AgooPushMessgeBodyContent parseContent(@Nullable String json) {
        if (json != null) {
            try {
                return JSON.parseObject(json, AgooPushMessgeBodyContent.class);
            } catch (Throwable th) {
                // The tag differs from parseExts ("parse_ext_error"), which shows in reports which
                // column failed.
                AgooPushReportUtil.reportCrash("parse_message_error", th);
                return null;
            }
        } else {
            return null;
        }
    }

    @TypeConverter
    @Nullable
    public static AgooPushMessgeBodyExts parseExts(@Nullable String json) {
        if (json != null) {
            try {
                return JSON.parseObject(json, AgooPushMessgeBodyExts.class);
            } catch (Throwable th) {
                AgooPushReportUtil.reportCrash("parse_ext_error", th);
                return null;
            }
        } else {
            return null;
        }
    }

}
