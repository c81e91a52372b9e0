/*
 * Resolves an expression of the form @intent.key to the string extra stored under key in the
 * Intent held by the evaluation context. The constructor strips the prefix to get the key.
 * evaluate returns null for an empty key, a missing Intent or absent extras, and any thrown error
 * is logged and reported as event 2204.
 */
package com.zalnotra.android.compat.schedule.parser.expr.nav;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;

/**
 *  @intent.key
 */
public final class IntentExpression extends LazScheduleExpression {
    String intentKey;

    @Override
    public final Object evaluate(CalculContext context) {
        try {
            Intent intent = context.getIntent();
            // An expression of just "@intent." gives an empty key, so it always evaluates to null.
            if (TextUtils.isEmpty(this.intentKey) || intent == null) {
                return null;
            }
            BaseBundle bundle = intent.getExtras();
            if (bundle == null) {
                return null;
            }
            // getString returns null when the key is absent or its value is not a string.
            return bundle.getString(this.intentKey);
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate intent params error", e);
            ScheduleMonitor.commitEvent("2204", "calculate intent params error: " + e.getMessage());
        }
        return null;
    }

    private IntentExpression(String expression) {
        this.expression = expression;
        try {
            // Offset 8 is the length of "@intent.", so "@intent.from" gives the key "from".
            this.intentKey = expression.substring(8);
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate LazScheduleIntentExpression error", e);
            ScheduleMonitor.commitEvent("2203", "calculate LazScheduleIntentExpression error: " + e.getMessage());
        }
    }

    //创建lazscheduleExpression
    public static IntentExpression create(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (!input.startsWith("@intent.")) {
            return null;
        }

        return new IntentExpression(input);
    }
}
