/*
 * Resolves @url.key to the value of the query parameter key in the URI supplied by the evaluation
 * context. It returns null when the key is empty, the URI is absent or the parameter is missing.
 * Parse and evaluation errors are logged and reported to ScheduleMonitor as events 2207 and 2208.
 */
package com.zalnotra.android.compat.schedule.parser.expr.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;

/**
 * @url.key
 */
public final class UrlExpression extends LazScheduleExpression {
    String paramName;

    @Override
    public final Object evaluate(CalculContext context) {
        try {
            Uri uri = context.getUri();
            if (!TextUtils.isEmpty(this.paramName) && uri != null) {
                // getQueryParameter returns the first decoded value when the parameter repeats,
                // and it throws for opaque URIs, which the catch turns into null.
                return uri.getQueryParameter(this.paramName);
            }
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate url params error", e);
            ScheduleMonitor.commitEvent("2208", "calculate url params error: " + e.getMessage());
        }
        return null;
    }

    private UrlExpression(String expression) {
        this.expression = expression;
        try {
            // Offset 5 is the length of "@url.", so "@url.spm" gives the parameter name "spm".
            this.paramName = expression.substring(5);
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate LazScheduleUrlExpression error", e);
            ScheduleMonitor.commitEvent("2207", "calculate LazScheduleUrlExpression error: " + e.getMessage());
        }
    }

    //创建lazscheduleExpression
    public static UrlExpression create(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (!input.startsWith("@url.")) {
            return null;
        }

        return new UrlExpression(input);
    }
}
