/*
 * Renders a StageElement as one "||"-separated line: wall-clock time as HH:mm:ss, then clock time,
 * thread, biz type, stage type, stage name, an optional code field and finally the values map.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class StageElementFormatter {

    /**
     * No time zone is set, so times are printed in the device's default zone.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    public static String format(StageElement element) {
        if (null == element) {
            // A null element gives an empty string rather than a line.
            return "";
        }

        StringBuilder sb = new StringBuilder();

        //时间戳
        sb.append(sdf.format(new Date(element.getSystemTime())));

        sb.append("||");
        sb.append(element.getSystemClockTime());

        sb.append("||");
        sb.append(element.getThreadName());

        sb.append("||");
        sb.append(element.getBizType());

        sb.append("||");
        sb.append(element.getStageType());

        sb.append("||");
        sb.append(element.getStageName());

        String code = element.getErrorCode();
        // The code segment is left out when the error code is null or empty, so such lines have
        // one field fewer.
        if (!TextUtils.isEmpty(code)) {
            sb.append("||");
            sb.append("code:");
            sb.append(code);
        }

        sb.append("||");
        Map values = element.getValues();
        sb.append(values == null ? "" : values.toString());

        String sbToStr = sb.toString();
        // Lines over 4096 characters are cut to their first 4095; a line of exactly 4096 is kept
        // whole.
        if (sbToStr.length() > 4096) {
            sbToStr = sbToStr.substring(0, 4095);
        }

        return sbToStr;
    }
}
