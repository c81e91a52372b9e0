/*
 * Handles @client2.name.key by splitting the text after the prefix into a module name and a second
 * part. It then asks the base class for the value of the module registered under that name. It
 * returns null when the name is missing or no module of that name has been registered, and parse
 * errors are reported as event 2213.
 */
package com.zalnotra.android.compat.schedule.parser.expr.other;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;

/**
 *  @client2.[clientName].[value]
 */
public final class Client2Expression extends LazScheduleExpression {
    private String clientName;
    private String clientKey;

    @Override
    public final Object evaluate(CalculContext context) {
        if (TextUtils.isEmpty(this.clientName)) {
            return  null;
        }
        // Reads the shared module table, so the module must be added through registerClient before
        // evaluation.
        return getClientValue(this.clientName, this.clientKey);
    }

    private Client2Expression(String expression) {
        this.expression = expression;
        try {
            // Offset 9 is the length of "@client2.", so "@client2.cart.ver" splits into cart and
            // ver; text with no dot after the prefix leaves both fields null.
            String param = expression.substring(9);
            String[] tits = param.split("\\.");
            if (tits.length >= 2) {
                this.clientName = tits[0];
                this.clientKey = tits[1];
            }
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate LazScheduleClient2Expression error", e);
            ScheduleMonitor.commitEvent("2213", "calculate LazScheduleClient2Expression error: " + e.getMessage());
        }
    }

    //创建lazscheduleExpression
    public static Client2Expression create(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (!input.startsWith("@client2.")) {
            return null;
        }

        return new Client2Expression(input);
    }
}
