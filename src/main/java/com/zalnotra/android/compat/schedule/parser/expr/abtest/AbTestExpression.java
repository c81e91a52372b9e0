/*
 * Reads one variable of an A/B experiment through UTABTest for an expression of the form
 * @utabtest.namespace.experiment.variable. The constructor splits the text after the prefix into
 * the three names, and evaluate activates the experiment and returns the variable's value as a
 * string. A failure in either step is logged and reported to ScheduleMonitor as event 2201 or
 * 2202, and the result stays null.
 */
package com.zalnotra.android.compat.schedule.parser.expr.abtest;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;

/**
 *  @utabtest.[namespace].[experimentAlias].[variableName]
 */
public final class AbTestExpression extends LazScheduleExpression {
    private String namespace;
    private String experiment;
    private String variation;

    @Override
    public final Object evaluate(CalculContext context) {
        String value = null;
        // All three names must be present; an expression with fewer than three dotted parts leaves
        // them null, so it always evaluates to null.
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(experiment)
                && !TextUtils.isEmpty(variation)) {
            VariationSet vars = null;
            try {
                vars = UTABTest.activate(namespace, experiment);
                if (vars != null) {
                    Variation v = vars.getVariation(variation);
                    if (v != null) {
                        // A null default keeps a missing value null instead of replacing it.
                        value = v.getValueAsString(null);
                    }
                }
            } catch (Throwable e) {
                AppLogger.error("LazSchedule.Expression", "parseUTABTest error", e);
                ScheduleMonitor.commitEvent("2202", "parseUTABTest error: " + e.getMessage());
            }
        }
        return value;
    }

    private AbTestExpression(String expression) {
        this.expression = expression;
        try {
            // Offset 10 is the length of "@utabtest.", which create has already checked;
            // "@utabtest.ns.exp.price" leaves "ns.exp.price", which splits into ns, exp and price.
            String param = expression.substring(10);
            String[] tits = param.split("\\.");
            // Parts beyond the third are ignored, so a name that contains a dot cannot be
            // expressed.
            if (tits.length >= 3) {
                this.namespace = tits[0];
                this.experiment = tits[1];
                this.variation = tits[2];
            }
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.Expression", "calculate LazScheduleUtabtestExpression error", e);
            ScheduleMonitor.commitEvent("2201", "calculate LazScheduleUtabtestExpression error: " + e.getMessage());
        }
    }

    //创建lazscheduleExpression
    public static AbTestExpression create(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (!input.startsWith("@utabtest.")) {
            return null;
        }

        return new AbTestExpression(input);
    }
}
