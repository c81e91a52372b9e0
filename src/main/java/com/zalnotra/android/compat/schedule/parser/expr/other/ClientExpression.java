/*
 * Handles @client.key by looking key up in the parameter table that LazScheduleExpression shares
 * across all expressions, so the value must have been supplied through putParams before
 * evaluation. Unlike the other expressions, it returns the stored object as it is rather than a
 * string.
 */
package com.zalnotra.android.compat.schedule.parser.expr.other;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;

/**
 * @client.key
 */
public final class ClientExpression extends LazScheduleExpression {
    String clientKey;

    @Override
    public final Object evaluate(CalculContext context) {
        if (TextUtils.isEmpty(this.clientKey)) {
            return  null;
        }
        // Returns null when putParams never stored this key.
        return getParam(this.clientKey);
    }

    private ClientExpression(String expression) {
        this.expression = expression;
        try {
            // Offset 8 is the length of "@client.", so "@client.uid" gives the key "uid".
            this.clientKey = expression.substring(8);
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate LazScheduleClientExpression error", e);
            ScheduleMonitor.commitEvent("2209", "calculate LazScheduleClientExpression error: " + e.getMessage());
        }
    }

    public static ClientExpression create(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        if (!input.startsWith("@client.")) {
            return null;
        }
        return new ClientExpression(input);
    }
}
