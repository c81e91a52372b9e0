/*
 * Resolves @orig_url.key by reading a parameter from a URL nested inside the context's current
 * URI. evaluate takes the "__original_url__" query parameter, passes it through
 * IntentUtils.urlDecode, parses the result as a Uri and returns its query parameter named by key.
 * It returns null when the key is empty, the URI is missing or the nested URL is absent, and
 * errors are logged and reported as event 2206.
 */
package com.zalnotra.android.compat.schedule.parser.expr.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.utils.IntentUtils;

/**
 *  @orig_url.key
 */
public final class OriginalUrlExpression extends LazScheduleExpression {
    String originalParamName;

    @Override
    public final Object evaluate(CalculContext context) {
        try {
            Uri uri = context.getUri();
            if (TextUtils.isEmpty(this.originalParamName) || uri == null) {
                return null;
            }
            // If the current URI carries __original_url__ holding an encoded URL whose query
            // contains id=7, the expression @orig_url.id returns "7" through this step and the
            // lookup below.
            String val = uri.getQueryParameter("__original_url__");
            if (TextUtils.isEmpty(val)) {
                return null;
            }
            Uri originUri = Uri.parse(IntentUtils.urlDecode(val));
            if (originUri != null) {
                // Uri.getQueryParameter throws on opaque URIs such as mailto: ones; the catch
                // below turns that into a null result.
                return originUri.getQueryParameter(this.originalParamName);
            }
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate original url params error", e);
            ScheduleMonitor.commitEvent("2206", "calculate original url params error: " + e.getMessage());
        }

        return null;
    }

    private OriginalUrlExpression(String expression) {
        this.expression = expression;
        try {
            // Offset 10 is the length of "@orig_url.", so "@orig_url.id" gives the name "id".
            this.originalParamName = expression.substring(10);
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate LazScheduleOriginalUrlExpression error", e);
            ScheduleMonitor.commitEvent("2205", "calculate LazScheduleOriginalUrlExpression error: " + e.getMessage());
        }
    }

    //创建lazscheduleExpression
    public static OriginalUrlExpression create(String input) {

        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (!input.startsWith("@orig_url.")) {
            return null;
        }

        return new OriginalUrlExpression(input);
    }
}
